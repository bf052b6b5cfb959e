/* Stand-in for Amazon's purchase updates offset; the stand-in answers all in one page. */
package com.amazon.inapp.purchasing;

public enum Offset { BEGINNING }
