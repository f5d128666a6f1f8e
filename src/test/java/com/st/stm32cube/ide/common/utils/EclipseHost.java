package com.st.stm32cube.ide.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

import com.st.stm32cube.ide.common.utils.strings.StringUtils;

/**
 * Starts the real host, Equinox with the Eclipse platform bundles of the class path, in this JVM,
 * with this plug-in installed from target/classes. The tests start it once per JVM, with
 * {@code -stlinkserver}; {@link #main} is the README's start command.
 */
public class EclipseHost {

	private static final String[] START_ORDER = { "org.apache.felix.scr", "org.eclipse.equinox.common",
			"org.eclipse.core.jobs", "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences",
			"org.eclipse.core.contenttype", "org.eclipse.equinox.app", "org.eclipse.core.runtime",
			"org.eclipse.core.resources", "org.eclipse.equinox.security", "org.eclipse.core.net",
			MCUUtilsPlugin.PLUGIN_ID };

	/** Installed bundles by the class-path location they were installed from. */
	private static final Map<String, Bundle> BUNDLES = new ConcurrentHashMap<>();

	private static Bundle plugin;
	private static Throwable failure;

	/**
	 * Lets FrameworkUtil find the bundle of a class, which the shared class path loads outside
	 * the bundles' own class loaders. Registered under META-INF/services.
	 */
	public static class BundleLookup implements FrameworkUtilHelper {
		@Override
		public Optional<Bundle> getBundle(Class<?> classFromBundle) {
			CodeSource source = classFromBundle.getProtectionDomain().getCodeSource();
			return source == null ? Optional.empty() : Optional.ofNullable(BUNDLES.get(source.getLocation().toString()));
		}
	}

	/** @return this plug-in's bundle in the host that the tests share, started on first call */
	public static synchronized Bundle start() {
		if (plugin == null && failure == null) {
			try {
				plugin = startup("-stlinkserver");
			} catch (Throwable e) {
				failure = e;
			}
		}
		if (failure != null) {
			throw new IllegalStateException("The host did not start", failure);
		}
		return plugin;
	}

	private static Bundle startup(String... args) throws Exception {
		java.nio.file.Path area = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "host");
		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		// Tests and bundles share one copy of each class, loaded from the class path.
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("osgi.parentClassloader", "app");
		properties.put("osgi.compatibility.bootdelegation", "true");
		EclipseStarter.setInitialProperties(properties);
		// Secure storage (proxy passwords) in the host's area, with a password from a file, as
		// this host has no password provider module.
		java.nio.file.Path password = Files.writeString(area.resolve("password"), "host");
		String[] storage = { "-eclipse.keyring", area.resolve("secure_storage").toString(), "-eclipse.password", password.toString() };
		BundleContext context = EclipseStarter.startup(StringUtils.join(args, storage), null);

		Map<String, Bundle> byName = new HashMap<>();
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		for (String entry : classPath.split(File.pathSeparator)) {
			File file = new File(entry).getAbsoluteFile();
			Manifest manifest = manifest(file);
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
			// The framework itself is the system bundle.
			if (name != null && !name.split(";")[0].trim().equals("org.eclipse.osgi")) {
				String location = file.toURI().toURL().toString();
				Bundle bundle = context.installBundle("reference:" + location);
				BUNDLES.put(location, bundle);
				byName.put(bundle.getSymbolicName(), bundle);
			}
		}
		// JFace requires the SVG image capability of an SWT fragment that Maven Central lacks.
		Manifest svg = new Manifest();
		svg.getMainAttributes().putValue("Manifest-Version", "1.0");
		svg.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		svg.getMainAttributes().putValue("Bundle-SymbolicName", "swt.svg.capability");
		svg.getMainAttributes().putValue("Provide-Capability", "eclipse.swt;image.format=svg");
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		new JarOutputStream(jar, svg).close();
		context.installBundle("swt.svg.capability", new ByteArrayInputStream(jar.toByteArray()));

		for (String name : START_ORDER) {
			byName.get(name).start();
		}
		return byName.get(MCUUtilsPlugin.PLUGIN_ID);
	}

	/** @return what the platform log received while the action ran */
	public static List<IStatus> logged(Runnable action) {
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			action.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		return logged;
	}

	private static Manifest manifest(File entry) throws IOException {
		if (entry.isDirectory()) {
			File file = new File(entry, JarFile.MANIFEST_NAME);
			if (!file.isFile()) {
				return null;
			}
			try (InputStream in = new FileInputStream(file)) {
				return new Manifest(in);
			}
		}
		if (!entry.isFile()) {
			return null;
		}
		try (JarFile jar = new JarFile(entry)) {
			return jar.getManifest();
		}
	}

	/** Starts the host with the given platform arguments, prints this plug-in's state, stops. */
	public static void main(String[] args) throws Exception {
		Bundle bundle = startup(args);
		System.out.println(bundle.getSymbolicName() + " " + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : "state " + bundle.getState())
				+ ", isSTLinkServerRuntime: " + MCUUtilsPlugin.isSTLinkServerRuntime());
		EclipseStarter.shutdown();
	}
}
