/*
 * Represents a symmetric JSON Web Key of type oct, whose key material is one Base64URL secret
 * stored as "k". fromMap checks the type, reads k and the shared metadata, and builds the key,
 * turning constructor rejections into ParseException. toMap adds k on top of the base class's map.
 * getKeyBytes and toSecretKey decode the secret for JCA use.
 */
package unnamed;

import java.net.URI;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class OctetKey extends JsonWebKey {
	
	private static final long serialVersionUID = 1L;
	

	private final Base64UrlValue secret;
	
	public OctetKey(
			final Base64UrlValue secret, final JwkKeyUse keyUse, final Set<JwkKeyOperation> keyOperations,
			final JwkAlgorithm algorithm, final String keyId, final URI x509CertURL,
			final Base64UrlValue x509CertThumbprint, final Base64UrlValue x509CertSHA256Thumbprint, final List<Base64Value> x509CertChain, KeyStore keyStore) {
		super(JwkKeyType.OCT, keyUse, keyOperations, algorithm, keyId, x509CertURL, x509CertThumbprint, x509CertSHA256Thumbprint, x509CertChain, keyStore);

		// The superclass is built first; a null secret is then rejected here, and fromMap reports
		// that as a parse error.
		if (secret == null) {
			throw new IllegalArgumentException("The key value must not be null");
		}

		this.secret = secret;
	}

	public static OctetKey fromMap(final Map<String, Object> jsonObject)
			throws ParseException {
		// Any kty other than oct is rejected before any other member is read.
		if (! JwkKeyType.OCT.equals(JwkMetadata.parseKeyType(jsonObject))) {
			throw new ParseException("The key type kty must be " + JwkKeyType.OCT.getValue(), 0);
		}
		final Base64UrlValue k = JsonMapUtils.getBase64Url(jsonObject, "k");
		try {
			return new OctetKey(
					k,
					JwkMetadata.parseKeyUse(jsonObject),
					JwkMetadata.parseKeyOperations(jsonObject),
					JwkMetadata.parseAlgorithm(jsonObject),
					JwkMetadata.parseKeyId(jsonObject),
					JwkMetadata.parseX509CertURL(jsonObject),
					JwkMetadata.parseX509CertThumbprint(jsonObject),
					JwkMetadata.parseX509CertSHA256Thumbprint(jsonObject),
					JwkMetadata.parseX509CertChain(jsonObject),
					(KeyStore) null
					);
		} catch (IllegalArgumentException e) {
			// Offset 0 is used because the failure concerns the whole object, not a position in
			// text.
			throw new ParseException(e.getMessage(), 0);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof OctetKey)) {
			return false;
		}
			
		// The base class compares the shared metadata; the secret is compared only when that
		// metadata matches.
		if (!super.equals(o)) {
			return false;
		}

		final OctetKey that = (OctetKey) o;
		return Objects.equals(secret, that.secret);

	}

	@Override
	public int hashCode() {
		// Mixes the base hash with the secret so that keys equal by equals hash the same.
		return Objects.hash(super.hashCode(), secret);
	}

	@Override
	public boolean isSymmetric() {
		return true;
	}

	
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> o = super.toMap();
		// Writes k in its Base64URL text form, matching what fromMap reads back.
		o.put("k", secret.toString());
		return o;
	}

	public Base64UrlValue getSecret() {
		return secret;
	}
	
	public byte[] getKeyBytes() {
		
		// Decodes again on every call, so each caller gets its own byte array.
		return getSecret().decode();
	}
	
	public SecretKey toSecretKey(final String jcaAlg) {
		
		// jcaAlg is a JCA algorithm name such as HmacSHA256; if the decoded bytes are empty,
		// SecretKeySpec throws IllegalArgumentException.
		return new SecretKeySpec(getKeyBytes(), jcaAlg);
	}
}
