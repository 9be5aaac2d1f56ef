/* Stand-in for AndEngine's VertexBufferObjectManager: no GL is used here, so it holds nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
