/** The JDK's own TLS serves and fetches the stand-in's https in-process, so Conscrypt stays off. */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.mivirel.mobilenumber;

import org.robolectric.annotation.ConscryptMode;
