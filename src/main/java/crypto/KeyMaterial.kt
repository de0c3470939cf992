/*
 * Marker interface with no members, implemented by key types such as CmacKey.
 */
package crypto

interface KeyMaterial
