/*
 * Starts an SWT display whose event loop runs on a daemon thread of its own, then drives JFace and
 * ThreadHelper from the test thread through it. The display is created once before all tests.
 * Widgets may only be touched on the display's thread, so the tree test does all its work inside
 * syncExec, and ThreadHelper is expected to recognise that thread as the UI thread.
 */
package com.st.stm32cube.ide.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs on the UI thread of a display that runs its event loop on a thread of its own. */
class UiTest {

	static Display display;
	static Thread uiThread;

	@BeforeAll
	static void startUiThread() throws Exception {
		EclipseHost.start();
		// The display must be created on the loop thread itself, so the future hands it back to
		// the test thread; get waits at most ten seconds.
		CompletableFuture<Display> created = new CompletableFuture<>();
		uiThread = new Thread(() -> {
			Display d = new Display();
			created.complete(d);
			// Dispatches pending events and sleeps when none are left, until the display is
			// disposed.
			while (!d.isDisposed()) {
				if (!d.readAndDispatch()) {
					d.sleep();
				}
			}
		});
		// Daemon, so the endless loop does not keep the JVM alive after the tests end.
		uiThread.setDaemon(true);
		uiThread.start();
		display = created.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Two roots with two leaves each; the LinkedHashMap keeps GPIO before USART, so the item order
	 * the assertions expect is fixed.
	 */
	static final Map<String, List<String>> TREE = new LinkedHashMap<>();
	static {
		TREE.put("GPIO", List.of("PA0", "PA1"));
		TREE.put("USART", List.of("TX", "RX"));
	}

	static class Content implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			return TREE.keySet().toArray();
		}

		public Object[] getChildren(Object parent) {
			return TREE.getOrDefault(parent, List.of()).toArray();
		}

		/**
		 * Linear search for the key whose list holds the element; a root has no such key and gets
		 * null.
		 */
		public Object getParent(Object element) {
			return TREE.keySet().stream().filter(k -> TREE.get(k).contains(element)).findFirst().orElse(null);
		}

		public boolean hasChildren(Object element) {
			return TREE.containsKey(element);
		}
	}

	/**
	 * Depth-first, each parent before its children, which is the order the expected lists are
	 * written in.
	 */
	private static void collect(TreeItem[] items, List<String> names) {
		for (TreeItem item : items) {
			names.add(item.getText());
			collect(item.getItems(), names);
		}
	}

	@Test
	void filtersATreeByPattern() {
		List<List<String>> visible = new ArrayList<>();
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			TreeViewer viewer = new TreeViewer(shell);
			viewer.setContentProvider(new Content());
			viewer.setLabelProvider(new LabelProvider());
			ExtendedPatternFilter filter = new ExtendedPatternFilter();
			viewer.addFilter(filter);
			viewer.setInput(TREE);
			// expandAll after each refresh turns the children of every visible root into tree
			// items, so collect sees them. "art" is expected to match inside USART regardless of
			// case, keeping USART and its leaves; "^art" anchors at the start and matches nothing;
			// "^PA" matches the leaves, which keep their parent GPIO visible.
			for (String pattern : new String[] { "art", "^art", "^PA" }) {
				filter.setPattern(pattern);
				viewer.refresh();
				viewer.expandAll();
				List<String> names = new ArrayList<>();
				collect(viewer.getTree().getItems(), names);
				visible.add(names);
			}
			shell.dispose();
		});
		assertEquals(List.of("USART", "TX", "RX"), visible.get(0));
		assertEquals(List.of(), visible.get(1));
		assertEquals(List.of("GPIO", "PA0", "PA1"), visible.get(2));
	}

	@Test
	void runsCodeOnTheUiThreadOrInTheBackground() throws Exception {
		// The test thread is not the display's thread, so this is false; runInUiThreadSync must
		// run the code on uiThread and return only after it ran, as the list is checked right
		// away.
		assertFalse(ThreadHelper.isInUiThread());
		List<Boolean> inUi = new ArrayList<>();
		ThreadHelper.runInUiThreadSync(() -> inUi.add(Thread.currentThread() == uiThread && ThreadHelper.isInUiThread()));
		assertEquals(List.of(true), inUi);

		CompletableFuture<Thread> async = new CompletableFuture<>();
		ThreadHelper.runInUiThreadAsync(() -> async.complete(Thread.currentThread()));
		assertEquals(uiThread, async.get(10, TimeUnit.SECONDS));

		// runInBackground must use a thread other than the caller's, here expected to be a daemon.
		CompletableFuture<Thread> background = new CompletableFuture<>();
		ThreadHelper.runInBackground(() -> background.complete(Thread.currentThread()));
		Thread thread = background.get(10, TimeUnit.SECONDS);
		assertNotEquals(Thread.currentThread(), thread);
		assertTrue(thread.isDaemon());
	}
}
