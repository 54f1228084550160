package com.cyvonix.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app's start (README): runs MainActivity, writes the screen to target/screens/0-start.png, then taps each
 * visible text or content description given in -Dtaps="A,B" in turn and writes a PNG after each tap.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        val host = AppHost()
        val dir = File("target/screens")
        println("Wrote " + host.savePng(File(dir, "0-start.png")))
        System.getProperty("taps").orEmpty().split(',').map(String::trim).filter(String::isNotEmpty)
            .forEachIndexed { i, label ->
                host.tap(label)
                println("Wrote " + host.savePng(File(dir, "${i + 1}-${label.replace(Regex("\\W+"), "_")}.png")))
            }
    }
}
