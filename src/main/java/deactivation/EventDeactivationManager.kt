package deactivation

import org.json.JSONObject

object EventDeactivationManager {
    var isEnabled = false
    val eventRules = HashSet<String>()
    val paramRules = HashMap<String, Set<String>>()

    /**
     * Replaces the rules with those of [restrictions]: JSON mapping an event name to an object whose
     * "deactivated": true deactivates the event and whose "params" lists its deactivated parameters.
     */
    fun update(restrictions: String?) {
        eventRules.clear()
        paramRules.clear()
        if (restrictions.isNullOrEmpty()) return
        val json = JSONObject(restrictions)
        for (event in json.keys()) {
            val rule = json.getJSONObject(event)
            if (rule.optBoolean("deactivated")) eventRules.add(event)
            val params = rule.optJSONArray("params") ?: continue
            paramRules[event] = (0 until params.length()).map { params.getString(it) }.toSet()
        }
    }
}
