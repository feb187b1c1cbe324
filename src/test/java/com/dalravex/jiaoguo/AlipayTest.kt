/*
 * Tests the bind_alipay call and the AuthResult parser. AuthTask answers a cancellation unless a
 * test sets AuthTask.answer. Only an answer whose result code is 200 sends the user id to Dart,
 * while the cancelled default and code 100 send nothing.
 */
package com.dalravex.jiaoguo

import com.alipay.sdk.app.AuthTask
import com.dalravex.jiaoguo.utils.AuthResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DartConsole

@RunWith(RobolectricTestRunner::class)
class AlipayTest {
    private val dart = DartConsole()
    private val account = mapOf("pid" to "p", "app_id" to "a", "target_id" to "t", "sign" to "sign=x")

    private fun answer(resultCode: String) = mapOf(
        "resultStatus" to "9000", "memo" to "",
        "result" to "success=true&result_code={$resultCode}&auth_code={ac1}&user_id={2088102}"
    )

    @After
    fun noAnswer() {
        // AuthTask.answer is static, so it is cleared after each test to keep one test's answer
        // out of the next.
        AuthTask.answer = null
    }

    @Test
    fun aSuccessfulAuthTellsDartTheUserIdAndNothingElseDoes() {
        // bind_alipay answers true at once, whatever the auth gives afterwards.
        assertEquals(true, dart.call("bind_alipay", account))
        AuthTask.answer = answer("100")
        dart.call("bind_alipay", account)
        assertEquals(listOf<Pair<String, Any?>>(), dart.toDart())
        AuthTask.answer = answer("200")
        dart.call("bind_alipay", account)
        assertEquals(listOf("bind_alipay" to "2088102"), dart.toDart())
    }

    @Test
    fun authResultReadsTheResultPairsAndDropsBracesOnlyWhenAsked() {
        val result = AuthResult(answer("200"), true)
        assertEquals("9000", result.resultStatus)
        assertEquals("200", result.resultCode)
        assertEquals("2088102", result.userId)
        // With false, the braces stay, so the value read is "{200}".
        assertEquals("{200}", AuthResult(answer("200"), false).resultCode)
        // A map without a result entry gives a null resultCode rather than an exception.
        assertNull(AuthResult(mapOf("resultStatus" to "6001"), true).resultCode)
    }
}
