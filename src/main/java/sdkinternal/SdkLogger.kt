package sdkinternal

class SdkLogger {
    companion object
}
