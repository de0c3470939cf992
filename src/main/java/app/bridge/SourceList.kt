/*
 * Pairs a load listener with a list; the nested listener holds one list.
 */
package app.bridge

import mediasource.LoadListener

class SourceList(val eventListener: LoadListener) {
    class ForwardingListener(val sourceList: SourceList)
}
