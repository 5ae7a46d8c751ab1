package com.dorbevel.xml;

import com.dorbevel.io.IOUtils;
import com.dorbevel.naming.ContextUtils;
import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.util.AttributeContainer;
import com.dorbevel.util.CollectionLogger;
import com.dorbevel.util.ServerProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.oc4j.admin.config.XMLConfigIF;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base for configurations read from XML: it parses a byte image of a document, hands root
 * attributes and child elements to overridable hooks, collects parser problems as text, and writes
 * itself back out through the subclass's writeConfig.
 */
public abstract class XMLConfig extends AbstractDescribable implements
		XMLConfigIF, EntityResolver, ErrorHandler, AttributeContainer

{
	/**
	 * DOM names text, comment and CDATA nodes "#text", "#comment" and "#cdata-section", so
	 * skipping this prefix in parseRootNode passes only element children to the hooks.
	 */
	public static final String IGNORE_XML_TAG = "#";

	private URL url;
	/**
	 * Holds the file's timestamp as last read or stored. It is 0 when the config has no local
	 * file, and -1 after invalidate() so that isUpdated reports a change.
	 */
	protected long lastModified;
	protected File file;
	protected CollectionLogger logger;
	private Context context;
	/**
	 * Starts from the server property. While this is false, resolveEntity returns empty entities
	 * and warning/error do nothing. handleParserError clears it during a reload and sets it back
	 * to true afterwards.
	 */
	protected boolean validate = ServerProperties.getXmlValidate();
	/**
	 * Set to true only while init(byte[],...) runs; the finally block there sets it back to false
	 * even when parsing fails.
	 */
	protected boolean inDeploymentMode;

	private String documentEncoding = "utf-8";
	private DocumentType documentType = null;
	/**
	 * Created lazily by getAttributes. It also stores the problem buffer and writer under
	 * "problemBuffer" and "problemWriter", so reset() discards collected problems too.
	 */
	private Map attributes;

	private boolean fatal_parsing_error = false;
	/**
	 * Set by errorWithValidation for errors the parser can recover from. init checks it after the
	 * parse, so the whole document is read and every error is collected before init fails.
	 */
	private boolean parsing_error = false;

	/**
	 * Number of seconds a store waits on an existing lock file before deleting that lock itself.
	 */
	private int WAIT_TIMEOUT = 60;

	private static boolean ON_WINDOWS = false;
	static {
		// Checked once when the class loads; store() uses it to choose the write strategy.
		String osname = System.getProperty("os.name");
		if (osname != null && osname.startsWith("Windows")) {
			ON_WINDOWS = true;
		}
	}

	public XMLConfig() {
	}

	public XMLConfig(URL url) throws IOException, SAXException,
			InstantiationException {
		init(url);
	}

	public void setURL(URL url) throws InstantiationException {
		this.url = url;
		initLastModifieds();
	}

	/**
	 * Only file: URLs get a File. toURI decodes escapes such as %20. When the URL is not a valid
	 * URI, or File rejects the URI with IllegalArgumentException, the raw path from getFile() is
	 * used instead. Other protocols leave file null, so isUpdated returns false for them.
	 */
	public void initLastModifieds() throws InstantiationException {
		if (url != null && url.getProtocol().equals("file")) {
			try {
				this.file = new File(url.toURI());
			} catch (URISyntaxException e) {
				this.file = new File(url.getFile());
			} catch (IllegalArgumentException e) {
				this.file = new File(url.getFile());
			}
			lastModified = file.lastModified();
		} else {
			this.file = null;
			lastModified = 0;
		}
	}

	/**
	 * Hook run after a non-deployment parse succeeds.
	 */
	protected void assemblyPostInit() throws InstantiationException {
		// default: nothing
	}

	/**
	 * Hook run after a deployment parse succeeds.
	 */
	protected void postInit() throws InstantiationException {
	}

	/**
	 * Sets the URL first so that error messages and getURL work during the parse. reset clears the
	 * attributes before the bytes are parsed in deployment mode. The finally block re-reads the
	 * timestamp even when init fails. A SAXException becomes an InstantiationException whose
	 * message starts with the URL path.
	 */
	public synchronized void init(URL url) throws IOException,
			InstantiationException {
		try {
			setURL(url);
			byte[] data = getContent(url);

			reset();
			init(data, 0, data.length, true);
		} catch (SAXException e) {
			throw new InstantiationException(url.getPath() + ", "
					+ e.getMessage());
		} finally {
			initLastModifieds();
		}
	}

	/**
	 * A null result from IOUtils becomes an InstantiationException that names the URL.
	 */
	public byte[] getContent(URL url) throws IOException, InstantiationException {
		byte[] data = IOUtils.getContent(url);
		if (data == null) {
			throw new InstantiationException("Unable to read file at "
					+ url.toExternalForm());
		}
		return data;
	}

	/**
	 * Parses data[start, start+length). A non-deployment call resets the attributes here; a
	 * deployment call leaves that to the caller, as init(URL) does. The old problem buffer and
	 * writer are always removed, so problems from an earlier parse are not reported again.
	 */
	public synchronized void init(byte[] data, int start, int length,
			boolean deployment) throws InstantiationException, IOException,
			SAXException {
		if (!deployment) {
			reset();
		}

		if (attributes != null) {
			attributes.remove("problemBuffer");
			attributes.remove("problemWriter");
		}
		parsing_error = false;

		inDeploymentMode = deployment;

		try {
			InputSource source = new InputSource(new ByteArrayInputStream(data,
					start, length));

			try {
				// Gives the parser a base system id; any failure in setting it is ignored.
				source.setSystemId(".");
			} catch (Throwable t) {
			}

			try {
				Document document = XMLUtils.getDocument(source, this, this,
						validate);

				if (document != null) {
					try {
						Element element = document.getDocumentElement();
						// A document with no root element is rejected and the error message
						// carries the config name.
						if (element == null) {
							throw new InstantiationException(
									"Error parsing "
											+ getName()
											+ ", empty document");
						}

						// Order: the subclass checks the root name, then the whole document. The
						// doctype is stored, and only then are the root's attributes and children
						// handed to the hooks.
						verifyDocumentType(element.getNodeName());
						validateDocument(document);
						this.documentType = document.getDoctype();

						parseRootNode(element, deployment);
					} catch (InstantiationException e) {
						if (!parsing_error)
							throw e;
					}
				}

				// Errors the parser recovered from still make init fail here once the document has
				// been fully read.
				if (parsing_error)
					handleParserError(getProblems(), deployment);
			} catch (SAXException e) {
				String problems = getProblems();
				if (problems == null || problems.trim().length() == 0) {
					if (e.getMessage() != null)
						problems = e.getMessage();
				}

				handleParserError(problems, deployment);
			}
		} finally {
			this.inDeploymentMode = false;
		}

		// The post-init hooks run only when no exception escaped the parse. Deployment parses get
		// postInit and the others get assemblyPostInit.
		if (deployment) {
			postInit();
		} else {
			assemblyPostInit();
		}
	} 

	protected void validateDocument(Document document)
			throws InstantiationException {
	}

	/**
	 * Without both validation and the rewrite property, this just throws the problems as a
	 * SAXException. With both, the config is reloaded without validation, printed, and stored only
	 * if the user agrees.
	 */
	private void handleParserError(String problems, boolean deployment)
			throws SAXException, IOException, InstantiationException {
		// When validating with rewriting enabled, reload without validation
		// and offer to store the config in its rewritten form.
		if ((validate) && (ServerProperties.getXmlRewrite())) {
			validate = false;
			try {
				// Re-enters init with validation off, so that entities resolve empty and
				// validation errors are ignored. The object then holds that unvalidated parse.
				init(getURL());

				System.err
						.println("The following errors occured processing "
								+ this + ":");
				System.err.println(problems);
				System.err.println("Rewrite it to look like this?");

				PrintWriter writer = new PrintWriter(System.err, true);
				writeConfig(writer);
				writer.println();
				writer.flush();

				System.err.println("Yes/No?");

				BufferedReader in = new BufferedReader(new InputStreamReader(
						System.in));
				boolean rewrite = false;

				try {
					// Only a reply starting with "y" in any case means yes. At end of input
					// readLine returns null, the NullPointerException is caught, and rewrite stays
					// false.
					rewrite = in.readLine().toLowerCase().startsWith("y");
				} catch (NullPointerException e) {
				}

				if (!rewrite) {
					throw new SAXException(problems);
				}

				store();

				System.out.println("Config updated...");
				initLastModifieds();
			} finally {
				// Runs whether or not the user agreed, so later parses validate again.
				validate = true;
			}
		} else {
			throw new SAXException(problems);
		}
	}

	protected void reset() {
		this.attributes = null;
	}

	/**
	 * Each attribute value is trimmed, and a null value becomes "". For example, name=" a "
	 * becomes ("name", "a"). Attributes then child nodes are sent to either the deployment hooks
	 * or the plain hooks, according to the flag.
	 */
	protected void parseRootNode(Node node, boolean deployment)
			throws InstantiationException {
		NamedNodeMap map = node.getAttributes();
		if (map != null) {
			int length = map.getLength();
			for (int i = 0; i < length; i++) {
				Node item = map.item(i);
				String name = item.getNodeName();

				String value = item.getNodeValue();
				if (value == null) {
					value = "";
				} else {
					value = value.trim();
				}

				if (!deployment) {
					parseRootNodeValue(name, value);
				} else {
					parseDeploymentRootNodeValue(name, value);
				}
			}
		}

		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {
			if (!nodes.item(i).getNodeName().startsWith(IGNORE_XML_TAG)) {
				if (!deployment) {
					parseMainNode(nodes.item(i));
				} else {
					parseDeploymentMainNode(nodes.item(i));
				}
			}
		}
	}

	protected void parseRootNodeValue(String name, String value)
			throws InstantiationException {
	}

	protected void parseDeploymentRootNodeValue(String name, String value)
			throws InstantiationException {
	}

	/**
	 * By default only a <name> element is handled, and its string value becomes the name. Other
	 * elements are ignored.
	 */
	protected void parseMainNode(Node node) throws InstantiationException {
		if (node.getNodeName().equals("name")) {
			setName(XMLUtils.getStringValue(node));
		}
	}

	/**
	 * By default every deployment element is rejected with an error such as "Unknown deployment
	 * tag in X: <foo>", so subclasses that accept deployment tags must override this.
	 */
	protected void parseDeploymentMainNode(Node node)
			throws InstantiationException {
		throw new InstantiationException("Unknown deployment tag in " + this
				+ ": <" + node.getNodeName() + ">");
	}

	/**
	 * When not validating, every external entity resolves to an empty stream, so nothing outside
	 * the document is read.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		InputSource retVal = null;

		if (validate) {
			retVal = resolveEntityWithValidation(publicId, systemId);
		} else {
			retVal = new InputSource(new ByteArrayInputStream(new byte[0]));
		}

		return retVal;
	}

	/**
	 * Uses the display name first, then the URL, then the context, then Object's default.
	 */
	public String toString() {
		if (getDisplayName() == null) {
			if (url != null)
				return url.toString();
			else if (context != null)
				return getContext().toString();
			else
				return super.toString();
		} else {
			return getDisplayName();
		}
	}

	/**
	 * Keeps the URL up to and including the last '/'; for example, "file:/a/b/c.xml" gives
	 * "file:/a/b/". The url must be set.
	 */
	protected String getDirectoryURLString() {
		String path = url.toExternalForm();
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/**
	 * Returns false when file polling is off or there is no local file. A deleted file reads as
	 * timestamp 0, so it counts as updated unless the stored value is also 0.
	 */
	public synchronized boolean isUpdated() {
		if (!ServerProperties.getPollFiles()) {
			return false;
		}
		if (file == null) {
			return false;
		}

		return file.lastModified() != lastModified;
	}

	/**
	 * Uses the explicit name first, then the URL, then the context's full name. "Unknown config"
	 * is returned when there is no context or the naming lookup fails.
	 */
	public String getName() {
		String name = super.getName();
		if (name != null)
			return name;

		if (url != null)
			return url.toString();

		try {
			if (context == null)
				return "Unknown config";
			else
				return context.getNameInNamespace();
		} catch (NamingException e) {
			return "Unknown config";
		}
	}

	/**
	 * Configs are equal when they have the same URL and the same timestamp. A null argument, a
	 * different type or a null url ends up in the catch block and gives false.
	 */
	public boolean equals(Object other) {
		try {
			XMLConfig config = (XMLConfig) other;

			return (this.url.equals(config.url))
					&& (this.lastModified == config.lastModified);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Re-reads from the current URL; an I/O failure is rethrown as an InstantiationException that
	 * names the URL.
	 */
	public void update() throws InstantiationException {

		try {
			init(url);
		} catch (IOException e) {
			throw new InstantiationException(
					"Unable to read config-file at " + url + ": "
							+ e.getMessage());
		}
	}

	public void invalidate() {
		// After this, isUpdated on a file-backed config returns true, because File.lastModified
		// yields 0 or a real time rather than -1.
		this.lastModified = -1;
	}

	/**
	 * Needs a file or a URL. On Windows the file is overwritten in place; elsewhere it is replaced
	 * by renaming a temporary file over it.
	 */
	public void store() throws IOException {
		if ((file == null) && (url == null)) {
			throw new IOException(
					"No URL specified to store this configuration to");
		}

		if (ON_WINDOWS) {
			storeWindows();

		} else {
			storeReliable();
		}
	}

	/**
	 * Takes "<canonical path>.lock" with createNewFile, which fails while the lock exists. It
	 * retries once a second, noting each wait in the problem writer when one exists. After
	 * WAIT_TIMEOUT seconds it deletes the lock, so the next attempt can create it.
	 */
	public void storeWindows() throws IOException {
		File lockTemporaryFile = null;
		try {
			OutputStream out;

			if (file != null) {
				lockTemporaryFile = new File(file.getCanonicalPath() + ".lock");
				long startTime = System.currentTimeMillis();
				long currentTime;

				try {
					while (lockTemporaryFile.createNewFile() == false) {
						try {
							if (getProblemWriter() != null) {
								getProblemWriter().write(
										"waiting for releasing file lock: "
												+ file.getName());
							}
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						currentTime = System.currentTimeMillis();

						if (currentTime - startTime >= WAIT_TIMEOUT * 1000) {
							lockTemporaryFile.delete();
							if (getProblemWriter() != null) {
								getProblemWriter()
										.write(
												"reaching an timeout and lock file is forcefully removed : "
														+ file.getName());
							}
						}
					}
					lockTemporaryFile.deleteOnExit();
				} catch (Exception e) {
					IOException newioe = new IOException(
							"failed to create an lock file : "
									+ lockTemporaryFile.getName());
					newioe.initCause(e);
					throw newioe;
				}
				out = new FileOutputStream(file);
			} else {
				out = url.openConnection().getOutputStream();
			}

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out,
					getDocumentEncoding()));

			try {
				writeConfig(writer);
				// PrintWriter does not throw on write failures, so checkError is the only sign
				// that the write failed.
				if (writer.checkError()) {
					throw new IOException(
							"Error Occured while writing to Config file");
				}
			} finally {
				writer.close();
				out.close();
			}
		} finally {
			if (lockTemporaryFile != null) {
				lockTemporaryFile.delete();
			}
		}

		try {
			// Records the timestamp of the file just written, so isUpdated does not report this
			// write as a change.
			initLastModifieds();
		} catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Writes to a new_<name>*.xml temporary file in the same directory while holding the same lock
	 * as storeWindows. It then moves the current file to an old_ file and the new file into its
	 * place.
	 */
	public void storeReliable() throws IOException {
		File newTemporaryFile = null;
		File oldTemporaryFile = null;
		File lockTemporaryFile = null;
		try {
			OutputStream out;
			if (file != null) {
				lockTemporaryFile = new File(file.getCanonicalPath() + ".lock");
				long startTime = System.currentTimeMillis();
				long currentTime;

				try {
					while (lockTemporaryFile.createNewFile() == false) {
						try {
							if (getProblemWriter() != null) {
								getProblemWriter().write(
										"waiting for releasing file lock: "
												+ file.getName());
							}
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						currentTime = System.currentTimeMillis();

						if (currentTime - startTime >= WAIT_TIMEOUT * 1000) {
							lockTemporaryFile.delete();
							if (getProblemWriter() != null) {
								getProblemWriter()
										.write(
												"reaching an timeout and lock file is forcefully removed : "
														+ file.getName());
							}
						}
					}
					lockTemporaryFile.deleteOnExit();
				} catch (Exception e) {
					IOException newioe = new IOException(
							"failed to create an lock file : "
									+ lockTemporaryFile.getName());
					newioe.initCause(e);
					throw newioe;
				}
				newTemporaryFile = File.createTempFile("new_" + file.getName(),
						".xml", file.getParentFile());
				// Math.random()*32*1024 truncates to 0..32767; for example, 0.5 gives 16384, so
				// the old file might be old_app.xml16384.xml.
				String randomSuffix = Integer.toString((int) (Math.random() * 32 * 1024));
				oldTemporaryFile = new File(file.getParentFile()
						+ File.separator + "old_" + file.getName()
						+ randomSuffix + ".xml");
				out = new FileOutputStream(newTemporaryFile);
			} else {
				out = url.openConnection().getOutputStream();
			}

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out,
					getDocumentEncoding()));
			try {
				writeConfig(writer);
				if (writer.checkError()) {
					throw new IOException(
							"Error Occured while writing to Config file");
				}
			} finally {
				writer.close();
				out.close();
			}

			// Both renames stay inside the config's own directory. A failed rename throws with
			// both paths and whether each exists.
			if (file != null) {
				if (file.exists()) {
					if (!file.renameTo(oldTemporaryFile)) {
						throw new IOException(
								"Error Occurred while renaming current config file to old. current:"
										+ file + " (exists:" + file.exists()
										+ "),old:" + oldTemporaryFile
										+ " (exists:"
										+ oldTemporaryFile.exists() + ")");

					}
				}

				if (!newTemporaryFile.renameTo(file)) {
					throw new IOException(
							"Error Occurred while renaming new config file to current. new:"
									+ newTemporaryFile
									+ " (exists:" + newTemporaryFile.exists()
									+ " ,current:" + file + " (exists:"
									+ file.exists() + ")");
				}
			}
		} finally {
			if (lockTemporaryFile != null) {
				lockTemporaryFile.delete();
			}
			if (file != null) {
				// restore the config file if a rename left it missing
				if (!file.exists()) {
					// The old copy is preferred because it is the last complete file. The new file
					// is used only when there is no old copy.
					if (oldTemporaryFile != null && oldTemporaryFile.exists()) {
						oldTemporaryFile.renameTo(file);
					} else if (newTemporaryFile != null && newTemporaryFile.exists()) {
						newTemporaryFile.renameTo(file);
					}
				}

				// After a successful store the new file has already been renamed, so this only
				// removes leftovers and the old copy.
				if (newTemporaryFile != null) {
					newTemporaryFile.delete();
				}
				if (oldTemporaryFile != null) {
					oldTemporaryFile.delete();
				}
			}
		}

		try {
			initLastModifieds();
		} catch (InstantiationException e) {
			throw new IOException(e.getMessage());
		}
	}

	protected abstract void writeConfig(PrintWriter writer) throws IOException;

	protected abstract void verifyDocumentType(String rootName)
			throws InstantiationException;

	/**
	 * Without a URL, the file is looked up through the context; null is returned when there is
	 * none or the lookup fails.
	 */
	public URL getURL() {
		if (url != null)
			return url;
		else if (context != null) {
			try {
				File file = ContextUtils.getFile(context, false);
				if (file == null) {
					return null;
				}

				return file.toURL();
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * A non-null context is rejected with InternalError when the current URL already points to a
	 * .xml file.
	 */
	public void setContext(Context context) {
		if ((context != null) && (url != null)
				&& (url.getFile().endsWith(".xml"))) {
			throw new InternalError("Illegal context setting");
		}
		this.context = context;
	}

	/**
	 * Flushes the writer so that the buffer holds every message, then copies out the text. It
	 * returns "" when no problem was recorded.
	 */
	private String getProblems() {
		if (getProblemWriter() == null) {
			return "";
		}

		getProblemWriter().flush();
		return new String(getProblemBuffer().toCharArray());
	}

	/**
	 * Creates the buffer and writer pair once per parse; the messages of one parse all go to the
	 * same buffer.
	 */
	private void initProblemWriter() {
		if (getProblemWriter() == null) {
			CharArrayWriter problemBuffer = new CharArrayWriter();

			getAttributes().put("problemBuffer", problemBuffer);
			getAttributes().put("problemWriter", new PrintWriter(problemBuffer));
		}
	}

	/**
	 * Warnings are dropped unless validating.
	 */
	public void warning(SAXParseException e) {
		if (!validate) {
			return;
		}
		warningWithValidation(e);
	}

	/**
	 * Errors are dropped unless validating. With validation on they are only recorded, so parsing
	 * continues.
	 */
	public void error(SAXParseException e) throws SAXException {
		if (!validate) {
			return;
		}
		errorWithValidation(e);
	}

	public void fatalError(SAXParseException e) throws SAXException {
		fatal_parsing_error = true;

		initProblemWriter();

		String location = "";
		if (e.getLineNumber() >= 0) {
			location = " at line " + e.getLineNumber();

			if (e.getColumnNumber() >= 0) {
				location = location + " offset " + e.getColumnNumber();
			}
		}

		if (getURL() != null) {
			location = location + " in " + getURL();
		}

		getProblemWriter().write("Fatal error" + location + ": ");
		getProblemWriter().write(e.getMessage() + "\n");

		throw new SAXException(getProblems());
	}

	public boolean isValidating() {
		return validate;
	}

	protected String getDocumentEncoding() {
		return this.documentEncoding;
	}

	public DocumentType getDoctype() {
		return this.documentType;
	}

	private CharArrayWriter getProblemBuffer() {
		return attributes == null ? null : (CharArrayWriter) attributes
				.get("problemBuffer");
	}

	private PrintWriter getProblemWriter() {
		return attributes == null ? null : (PrintWriter) attributes
				.get("problemWriter");
	}

	public Map getAttributes() {
		if (this.attributes == null)
			this.attributes = new HashMap();

		return this.attributes;
	}

	/**
	 * If no resolver is configured, the default one is set up and fetched again. Resolver failures
	 * and null results become an empty stream, so the parse goes on.
	 */
	public InputSource resolveEntityWithValidation(String publicId,
			String systemId) {
		InputSource retVal = null;

		ConfiguredEntityResolver entityResolver = EntityResolverUtil
				.getConfiguredEntityResolver();
		if (entityResolver == null) {
			EntityResolverUtil.initDefault();
			entityResolver = EntityResolverUtil.getConfiguredEntityResolver();
		}

		if (entityResolver != null) {
			try {
				retVal = entityResolver.resolveEntity(publicId, systemId);
			} catch (SAXException e) {
				// no action
			} catch (IOException e) {
				// no action
			}
		}

		if (retVal == null) {
			retVal = new InputSource(new ByteArrayInputStream(new byte[0]));
		}

		return retVal;
	}

	/**
	 * Does not set parsing_error, so warnings alone never make init fail, but they appear in the
	 * problem text when an error does.
	 */
	public void warningWithValidation(SAXParseException e) {
		initProblemWriter();

		String location = "";
		if (e.getLineNumber() >= 0) {
			location = " at line " + e.getLineNumber();

			if (e.getColumnNumber() >= 0) {
				location = location + " offset " + e.getColumnNumber();
			}
		}

		getProblemWriter().write("Warning" + location + ": ");
		getProblemWriter().write(e.getMessage() + "\n");
	}

	/**
	 * Sets the flag that makes init call handleParserError once the parse has finished.
	 */
	public void errorWithValidation(SAXParseException e) {
		parsing_error = true;
		initProblemWriter();

		String location = "";
		if (e.getLineNumber() >= 0) {
			location = " at line " + e.getLineNumber();

			if (e.getColumnNumber() >= 0) {
				location = location + " offset " + e.getColumnNumber();
			}
		}

		getProblemWriter().write("Error" + location + ": ");
		getProblemWriter().write(e.getMessage() + "\n");
	}

}
