/*
 * The native part of the old password formats (versions 3 and 4): it belongs with a native
 * library (jmisc) that is not part of this project. Its methods are native and nothing here
 * implements them, so, as without that library, those formats cannot be decrypted.
 */
package oracle.security.misc;

final class Checksum
{
  private Checksum() {}

  /** Whether the library accepts the format of version 4. */
  static native int obc();

  /** The key data of a format version. */
  static native byte[] opd(byte version);
}
