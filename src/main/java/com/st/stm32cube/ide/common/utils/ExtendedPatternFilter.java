/*
 * Filters tree items by name pattern. By default the text may match anywhere in a name; a leading
 * '^' anchors it to the start of the name. setPattern rewrites the pattern before the base filter
 * sees it. isElementVisible also keeps an element shown when any of its ancestors matches, found
 * by walking parents through the tree content provider.
 */
package com.st.stm32cube.ide.common.utils;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.PatternFilter;

public class ExtendedPatternFilter extends PatternFilter {

	@Override
	public void setPattern(String patternString) {
		setIncludeLeadingWildcard(false);
		if(patternString != null) {
			// We've added a custom behavior: use of '^' to allow matching only elements which names starts with the given input
			if(patternString.startsWith("^")) {
				patternString = patternString.substring(1);
			} else {
				// With the leading wildcard turned off above, this prefix is what allows matches
				// in the middle of a name: "adc" becomes "*adc", while "^adc" becomes "adc" and
				// matches only names that start with it.
				patternString = "*" + patternString;
			}
		}
		super.setPattern(patternString);
	}

	@Override
	public boolean isElementVisible(Viewer viewer, Object element) {
		boolean visible = super.isElementVisible(viewer, element);
		return (visible || isAncestorMatch(viewer, element));
	}

	protected boolean isAncestorMatch(Viewer viewer, Object element) {
		if (viewer instanceof AbstractTreeViewer) {
			IContentProvider cp = ((AbstractTreeViewer) viewer).getContentProvider();
			if (cp instanceof ITreeContentProvider) {
				ITreeContentProvider tcp = (ITreeContentProvider) cp;
				// Climbs one parent per pass and stops at the first ancestor that matches, or
				// returns false once getParent yields null at the root.
				for (;;) {
					element = tcp.getParent(element);
					if (element == null) {
						return false;
					}
					if (isLeafMatch(viewer, element)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
