package com.ixvetro.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.utils.OIDManager;
import com.ixvetro.utils.Utils;

import java.math.BigInteger;

import org.junit.Test;

/** Job 9: names and identifiers encode, decode and compare equal after a round trip. */
public class NamesTest {

    @Test
    public void namesRoundTrip() throws Exception {
	X500Name name = new X500Name("CN=Jane Doe, OU=Unit, O=Example, L=Town, ST=State, C=US");
	X500Name back = new X500Name(Utils.toStream(name));
	assertEquals(name, back);
	assertEquals("Jane Doe", back.getCommonName());
	assertEquals("US", back.getCountryName());
	assertNotEquals(name, new X500Name("CN=John Doe, OU=Unit, O=Example, L=Town, ST=State, C=US"));

	X500RDN rdn = new X500RDN(PKIX.id_at_organizationName, "Example");
	assertEquals(rdn, new X500RDN(Utils.toStream(rdn)));

	GeneralNames names = new GeneralNames(name, "jane@example.org");
	names.addGeneralName(new GeneralName(GeneralName.Type.DNS_NAME, "example.org"));
	GeneralNames namesBack = new GeneralNames(Utils.toStream(names));
	assertEquals(3, namesBack.size());
	for (int i = 0; i < 3; i++) assertEquals(names.generalNameAt(i), namesBack.generalNameAt(i));
	assertEquals(name, namesBack.generalNameAt(0).getValue());

	IssuerAndSerialNo iasn = new IssuerAndSerialNo(name, BigInteger.valueOf(12345));
	assertEquals(iasn, new IssuerAndSerialNo(Utils.toStream(iasn)));

	OIDManager oids = OIDManager.getOIDManager();
	assertEquals(PKIX.id_at_commonName, oids.getAttributeType("cn"));
	assertEquals("O", oids.getAttributeName(PKIX.id_at_organizationName));
	ASN1ObjectID oid = new ASN1ObjectID("1.2.840.113549.1.1.5");
	assertEquals(oid, new ASN1ObjectID(Utils.toStream(oid)));
    }
}
