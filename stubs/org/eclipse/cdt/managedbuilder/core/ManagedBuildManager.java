/*
 * Stand-in for Eclipse CDT's managed build manager, which no reachable registry serves. It reads
 * the configurations that a CDT project keeps in its .cproject file. Compiled for the build and
 * the tests only; a real host's CDT provides it at run time.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManagedBuildManager {

	private static class Configuration implements IConfiguration {
		private final String id;
		private final String name;

		Configuration(Element element) {
			id = element.getAttribute("id");
			name = element.getAttribute("name");
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	/**
	 * @return the build information read from the project's .cproject file, null when the project
	 *         has none
	 */
	public static IManagedBuildInfo getBuildInfo(IProject project) throws Exception {
		IFile cproject = project.getFile(".cproject");
		if (!cproject.exists()) {
			return null;
		}
		NodeList modules;
		try (InputStream in = cproject.getContents()) {
			modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("storageModule");
		}
		List<IConfiguration> configs = new ArrayList<>();
		for (int i = 0; i < modules.getLength(); i++) {
			Element module = (Element) modules.item(i);
			if (!"cdtBuildSystem".equals(module.getAttribute("moduleId"))) {
				continue;
			}
			for (Node child = module.getFirstChild(); child != null; child = child.getNextSibling()) {
				if ("configuration".equals(child.getNodeName())) {
					configs.add(new Configuration((Element) child));
				}
			}
		}
		IConfiguration[] configurations = configs.toArray(new IConfiguration[0]);
		String active = project.getActiveBuildConfig().getName();
		return new IManagedBuildInfo() {
			@Override
			public IConfiguration getDefaultConfiguration() {
				return Arrays.stream(configurations).filter(c -> c.getId().equals(active)).findFirst().orElse(null);
			}

			@Override
			public IManagedProject getManagedProject() {
				return () -> configurations;
			}
		};
	}
}
