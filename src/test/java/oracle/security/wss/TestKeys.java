package oracle.security.wss;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

/**
 * A PKCS12 keystore made by keytool for the WS-Security tests: RSA key pairs "client", "server" and
 * "other", a DSA key pair "dsa" (password welcome1), and the certificates of client, server and dsa
 * again as trusted entries.
 */
public class TestKeys
{
    public static final String PASS = "welcome1";
    private static File store;

    public static synchronized File keystore() throws Exception
    {
        if (store == null) {
            File dir = java.nio.file.Files.createTempDirectory("wss").toFile();
            File f = new File(dir, "keys.p12");
            for (String a : new String[] { "client", "server", "other" })
                keytool("-genkeypair", "-alias", a, "-keyalg", "RSA", "-keysize", "1024", "-sigalg", "SHA1withRSA",
                        "-dname", "CN=" + a + ", O=Test", "-validity", "30", "-keystore", f.getPath(),
                        "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            keytool("-genkeypair", "-alias", "dsa", "-keyalg", "DSA", "-keysize", "1024", "-sigalg", "SHA1withDSA",
                    "-dname", "CN=dsa, O=Test", "-validity", "30", "-keystore", f.getPath(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            for (String a : new String[] { "client", "server", "dsa" }) {
                File cer = new File(dir, a + ".cer");
                keytool("-exportcert", "-alias", a, "-file", cer.getPath(), "-keystore", f.getPath(), "-storepass", PASS);
                keytool("-importcert", "-noprompt", "-alias", "trusted-" + a, "-file", cer.getPath(),
                        "-keystore", f.getPath(), "-storetype", "PKCS12", "-storepass", PASS);
            }
            store = f;
        }
        return store;
    }

    public static KeyStore load() throws Exception
    {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore())) {
            ks.load(in, PASS.toCharArray());
        }
        return ks;
    }

    private static void keytool(String... args) throws Exception
    {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + out);
    }
}
