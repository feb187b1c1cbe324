package com.dalravex.jiaoguo

import standin.AdBackend
import standin.DartConsole

/** The calls native code made towards Dart on the channel, as method to arguments. */
fun DartConsole.toDart(channel: String = "playlet_flutter") =
    messenger.sent.filter { it.channel == channel }.map { it.call.method to it.call.arguments }

/** What reached the backend stand-in while the block ran. */
fun backendDuring(block: () -> Unit): List<String> {
    val before = AdBackend.received.size
    block()
    return AdBackend.received.drop(before)
}
