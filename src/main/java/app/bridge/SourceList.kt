package app.bridge

import mediasource.LoadListener

class SourceList(val eventListener: LoadListener) {
    class ForwardingListener(val `this$0`: SourceList)
}
