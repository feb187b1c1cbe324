// Stand-in for Flutter's standard codec. Calls travel as objects here, so it encodes nothing.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
