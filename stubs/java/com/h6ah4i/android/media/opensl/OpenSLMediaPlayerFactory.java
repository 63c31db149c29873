/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): only the
 * type is used (to name failures of an all-OpenSL factory); no such factory is made here.
 */
package com.h6ah4i.android.media.opensl;

import com.h6ah4i.android.media.IMediaPlayerFactory;

public abstract class OpenSLMediaPlayerFactory implements IMediaPlayerFactory {
}
