// Stand-in for AndEngine, which no registry serves: only the members this project calls; nothing is drawn.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
