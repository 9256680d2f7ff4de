// Stand-in for Matisse's GlideEngine (image-picker library, not served by any registry here): the
// thumbnail loader of the library's grid screen, which the system picker does not need.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
