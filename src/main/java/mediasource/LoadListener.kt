/*
 * Load event callback plus a Dispatcher that holds one window index and period id.
 */
package mediasource

interface LoadListener {
    fun onLoadEvent(windowIndex: Int, periodId: Source.PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)

    class Dispatcher(val windowIndex: Int, val periodId: Source.PeriodId?)
}

interface Source {
    class PeriodId
}

class LoadInfo

class LoadData
