/*
 * Callback through which JsApi hands a request type and its raw message back to the view that
 * registered it.
 */
package com.dalravex.jiaoguo

interface DsBridgeInterface {

    fun onItem(type: String, msg: Any)
}
