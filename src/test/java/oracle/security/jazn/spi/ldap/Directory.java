package oracle.security.jazn.spi.ldap;

import java.io.File;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1Integer;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.asn1.ASN1Sequence;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPResult;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import oracle.ldap.util.controls.DynamicVerifierRequestControl;
import oracle.security.jazn.JAZNConfig;

/**
 * The in-memory directory of examples/jazn/directory.ldif (base
 * cn=OracleContext, no schema checking) on a free port, and a JAZN
 * configuration of the directory provider bound as cn=orcladmin. The
 * directory answers the dynamic verifier control as the directory server does.
 */
public final class Directory
{
    public static final String ADMIN = "cn=orcladmin,cn=OracleContext";
    public static final String PASSWORD = "welcome1";

    private Directory() {}

    public static InMemoryDirectoryServer start() throws Exception
    {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext");
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        DynamicVerifiers dv = new DynamicVerifiers();
        cfg.addInMemoryOperationInterceptor(dv);
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
        dv.ds = ds;
        ds.importFromLDIF(true, new File("examples/jazn/directory.ldif"));
        ds.startListening();
        return ds;
    }

    /** The default JAZN data file (AssociateOID's .sbs). */
    /**
     * The directory's dynamic password verifier (what the directory server
     * does for the verifier request control): a searched entry gets
     * authpassword {SASL/MD5}base64(MD5(user:realm:password)) from its clear
     * userPassword, and the result a response control with error code 0.
     */
    static class DynamicVerifiers extends InMemoryOperationInterceptor
    {
        InMemoryDirectoryServer ds;

        public void processSearchEntry(InMemoryInterceptedSearchEntry e)
        {
            Control c = e.getRequest().getControl(DynamicVerifierRequestControl.OID);
            if (c == null)
                return;
            try {
                String pw = ds.getEntry(e.getSearchEntry().getDN()).getAttributeValue("userPassword");
                if (pw == null)
                    return;
                Map p = new HashMap();
                ASN1Element[] nv = ASN1Sequence.decodeAsSequence(c.getValue().getValue()).elements();
                for (int i = 0; i + 1 < nv.length; i += 2)
                    p.put(ASN1OctetString.decodeAsOctetString(nv[i]).stringValue(),
                          ASN1OctetString.decodeAsOctetString(nv[i + 1]).stringValue());
                byte[] a1 = MessageDigest.getInstance("MD5").digest(
                    (p.get("user_name") + ":" + p.get("realm_name") + ":" + pw).getBytes("UTF-8"));
                Entry entry = e.getSearchEntry().duplicate();
                entry.setAttribute("authpassword", "{SASL/MD5}" + Base64.getEncoder().encodeToString(a1));
                e.setSearchEntry(entry);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }

        public void processSearchResult(InMemoryInterceptedSearchResult r)
        {
            if (r.getRequest().getControl(DynamicVerifierRequestControl.OID) == null)
                return;
            LDAPResult l = r.getResult();
            Control dv = new Control(DynamicVerifierRequestControl.OID, false,
                                     new ASN1OctetString(new ASN1Sequence(new ASN1Integer(0)).encode()));
            r.setResult(new LDAPResult(l.getMessageID(), l.getResultCode(), l.getDiagnosticMessage(),
                                       l.getMatchedDN(), l.getReferralURLs(), new Control[] {dv}));
        }
    }

    public static String defaultData()
    {
        return new File("src/main/resources/oracle/security/jazn/install/oidConfigForOc4j.sbs").getPath();
    }

    public static JAZNConfig config(InMemoryDirectoryServer ds)
    {
        Properties p = new Properties();
        p.setProperty("provider.type", "LDAP");
        p.setProperty("location", "ldap://localhost:" + ds.getListenPort());
        p.setProperty("realm.default", "jazn.com");
        p.setProperty("ldap.user", ADMIN);
        p.setProperty("ldap.password", "!" + PASSWORD);
        p.setProperty("ldap.protocol", "no-ssl");
        return new JAZNConfig(p);
    }
}
