/** Real image decoding: the list and details screens show downloaded files with setImageURI. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.dradanor.WAStickerapps;

import org.robolectric.annotation.GraphicsMode;
