package secrets

object Secrets {
    /** A copy of the secret bytes; [access] is the caller's token for reading secret keys. */
    fun copyOf(bytes: ByteArray, access: Any) = bytes.copyOf()
}
