// Stand-in for Kuaishou's play options; the stand-in's ads play with none.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
