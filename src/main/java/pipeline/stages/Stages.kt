/*
 * Three pipeline stage classes, each declaring a separate single-method Listener for values.
 */
package pipeline.stages

class QueueStage {
    interface Listener {
        fun onValue(value: Any?)
    }
}

class FilterStage {
    interface Listener {
        fun onValue(value: Any?)
    }
}

class CollectStage {
    interface Listener {
        fun onValue(value: Any?)
    }
}
