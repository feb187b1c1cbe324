/*
 * Declares collection extension functions under the JVM class name CollectionsKt. Each function is
 * a single expression that passes its receiver and arguments unchanged to the same-named function
 * on CollectionsKt___CollectionsKt. With @JvmMultifileClass, several files can contribute to that
 * one class, and each @JvmName keeps the JVM method name equal to the Kotlin name. None of these
 * functions holds state or adds checks of its own, so behaviour on empty input, exceptions and the
 * exact result types all come from the delegate.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import java.util.Comparator

// Facade functions that delegate to CollectionsKt___CollectionsKt.

@JvmName(name = "asSequence")
public fun <T> Iterable<T>.asSequence(): Sequence<T> = CollectionsKt___CollectionsKt.asSequence(this)

/**
 * n is passed through without any check here; any handling of a negative n happens in the
 * delegate.
 */
@JvmName(name = "dropLast")
public fun <T> List<T>.dropLast(n: Int): List<T> = CollectionsKt___CollectionsKt.dropLast(this, n)

/**
 * first and last take a List receiver, while single takes any Iterable; firstOrNull returns null
 * instead of throwing on an empty list.
 */
@JvmName(name = "first")
public fun <T> List<T>.first(): T = CollectionsKt___CollectionsKt.first(this)

@JvmName(name = "firstOrNull")
public fun <T> List<T>.firstOrNull(): T? = CollectionsKt___CollectionsKt.firstOrNull(this)

/**
 * Appends to the caller's buffer and returns that same buffer. A negative limit means no cap; with
 * a cap, truncated follows the last kept element, so listOf(1, 2, 3) with limit 2 gives "1, 2,
 * ...".
 */
@JvmName(name = "joinTo")
public fun <T, A : Appendable> Iterable<T>.joinTo(
    buffer: A,
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): A = CollectionsKt___CollectionsKt.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform)

/**
 * Takes the same defaults as joinTo but builds and returns a new String instead of writing into a
 * caller's buffer.
 */
@JvmName(name = "joinToString")
public fun <T> Iterable<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String = CollectionsKt___CollectionsKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)

@JvmName(name = "last")
public fun <T> List<T>.last(): T = CollectionsKt___CollectionsKt.last(this)

/**
 * Returns null for an empty Iterable instead of throwing.
 */
@JvmName(name = "minOrNull")
public fun <T : Comparable<T>> Iterable<T>.minOrNull(): T? = CollectionsKt___CollectionsKt.minOrNull(this)

@JvmName(name = "plus")
public operator fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> = CollectionsKt___CollectionsKt.plus(this, elements)

/**
 * Both plus overloads share the JVM name "plus"; their second parameters erase to Iterable and
 * Object, so the two JVM signatures stay distinct.
 */
@JvmName(name = "plus")
public operator fun <T> Collection<T>.plus(element: T): List<T> = CollectionsKt___CollectionsKt.plus(this, element)

@JvmName(name = "single")
public fun <T> Iterable<T>.single(): T = CollectionsKt___CollectionsKt.single(this)

@JvmName(name = "sorted")
public fun <T : Comparable<T>> Iterable<T>.sorted(): List<T> = CollectionsKt___CollectionsKt.sorted(this)

@JvmName(name = "sortedWith")
public fun <T> Iterable<T>.sortedWith(comparator: Comparator<in T>): List<T> = CollectionsKt___CollectionsKt.sortedWith(this, comparator)

@JvmName(name = "toList")
public fun <T> Iterable<T>.toList(): List<T> = CollectionsKt___CollectionsKt.toList(this)

@JvmName(name = "toMutableList")
public fun <T> Collection<T>.toMutableList(): MutableList<T> = CollectionsKt___CollectionsKt.toMutableList(this)

@JvmName(name = "toSet")
public fun <T> Iterable<T>.toSet(): Set<T> = CollectionsKt___CollectionsKt.toSet(this)

/**
 * Pairs elements by position; standard zip stops at the end of the shorter input, so lists of
 * sizes 3 and 5 give 3 pairs.
 */
@JvmName(name = "zip")
public infix fun <T, R> Iterable<T>.zip(other: Iterable<R>): List<Pair<T, R>> = CollectionsKt___CollectionsKt.zip(this, other)
