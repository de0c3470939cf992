/*
 * Engine types plus a factory contract; DefaultEngine simply keeps the context and config it
 * receives.
 */
package engine

import android.content.Context

interface Engine

class EngineConfig

interface EngineFactory {
    fun create(context: Context?, config: EngineConfig?): Engine
}

class DefaultEngine(val context: Context?, val config: EngineConfig?) : Engine
