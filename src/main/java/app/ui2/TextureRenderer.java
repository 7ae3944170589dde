/*
 * Draws frames arriving in a SurfaceTexture onto a GLSurfaceView as one textured quad, with
 * adjustable scale, offset, brightness and clear color. onSurfaceCreated builds the shader program
 * and the SurfaceTexture on the GL thread, then calls readyCallback. Each new frame triggers
 * onFrameAvailable, which requests a render, and onDrawFrame latches that frame and draws it. The
 * offset, scale and brightness fields are read on every draw, so changes show on the next frame.
 * Setting frameDrawnListener together with releasePending reports, once, that a frame has been
 * drawn.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.zenlerel.tools.FrameDrawnListener;

public final class TextureRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
  public interface ReadyCallback {
    void onReady();
  }

  public SurfaceTexture surfaceTexture;
  public FrameDrawnListener frameDrawnListener;
  public final GLSurfaceView glView;
  public final ReadyCallback readyCallback;
  public boolean releasePending = false;
  public int program = 0;
  public int positionLocation = 0;
  public int texCoordsLocation = 0;
  public int stMatrixLocation = 0;
  public int mvpMatrixLocation = 0;
  public FloatBuffer vertexBuffer;
  public final FloatBuffer texCoordBuffer;

  //纹理坐标映射矩阵
  public final float[] stMatrix = new float[16];
  //变换矩阵
  public final float[] mvpMatrix = new float[16];

  public boolean initialized;
  public float red = 0.1f;
  public float green = 0.1f;
  public float blue = 0.15f;

  public float offsetX = 0;
  public float offsetY = 0;
  public float scaleX = 1;
  public float scaleY = 1;
  public float scale = 1;
  /**
   * Multiplies both the clear color and the sampled texel color, alpha included; 1.0 leaves them
   * unchanged.
   */
  public float brightness = 1.0f;
  public int lightLocation;


  /**
   * Returns the shader handle, or 0 when the shader cannot be created or fails to compile; on a
   * compile failure the info log is logged and the shader is deleted.
   */
  public static int compileShader(int type, String shaderSrc) {
    int shader = GLES20.glCreateShader(type);
    if (shader == 0) {
      return shader;
    }
    GLES20.glShaderSource(shader, shaderSrc);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] == 0) {
      Log.d("xkxk", GLES20.glGetShaderInfoLog(shader));
      GLES20.glDeleteShader(shader);
      shader = 0;
    }
    return shader;
  }

  public static void checkGlError(String op) {
    int error;
    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      throw new RuntimeException(op + ": glError " + error);
    }
  }


  public TextureRenderer(ReadyCallback readyCallback, GLSurfaceView glView) {
    this.glView = glView;
    this.readyCallback = readyCallback;
    Matrix.setIdentityM(mvpMatrix, 0);
    // Four vertices of four floats (s, t, 0, 1), 16 floats in 64 bytes, in the same corner order
    // as the quad, so the top-left corner samples t = 1 and the bottom-left t = 0.
    texCoordBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[]{
        0f, 1f, 0f, 1f,
        0f, 0f, 0f, 1f,
        1f, 0f, 0f, 1f,
        1f, 1f, 0f, 1f
    });
    texCoordBuffer.position(0);
    Matrix.setIdentityM(stMatrix, 0);
    // initialized starts false, so every new renderer builds its quad here with half-width 0.5.
    if (!initialized) {
      initialized = true;
      initQuad(0.5f);
    }
  }

  /**
   * Rebuilds the vertex buffer as a quad spanning x from -aspectRatio to aspectRatio and y from -1
   * to 1; with 0.5 it covers the middle half of the viewport's width. The zero-degree rotation
   * leaves mvpMatrix unchanged.
   */
  public final void initQuad(float aspectRatio) {
    float[] vUp = {
        -aspectRatio, 1f, 0f,  //左上角, 视口空间-1到1
        -aspectRatio, -1f, 0f, //左下角, 视口空间-1到1
        aspectRatio, -1f, 0f,  //右下角, 视口空间-1到1
        aspectRatio, 1f, 0f,   //右上角, 视口空间-1到1
    };
    vertexBuffer = ByteBuffer.allocateDirect(vUp.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vUp);
    vertexBuffer.position(0);
    float rotate = 0;
    Matrix.rotateM(mvpMatrix, 0, rotate, 0, 0, 1);//设置变换矩阵的旋转
  }

  /**
   * 设置Surface视图仅在收到更新通知时渲染
   */
  public final void setRenderWhenDirty() {
    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  /**
   * 设置Surface视图的清屏颜色
   */
  public final void setClearColor(int color) {
    // Each channel becomes a 0 to 1 float, e.g. a red of 51 gives 0.2; the color's alpha is
    // ignored.
    red = Color.red(color) * 1.0F / 255.0F;
    green = Color.green(color) * 1.0F / 255.0F;
    blue = Color.blue(color) * 1.0F / 255.0F;
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 uSTMatrix;\n"
        + "uniform mat4 uMVPMatrix;\n"
        + "attribute vec4 position;\n"
        + "attribute vec4 texCoords;\n"
        + "varying vec2 outTexCoords;\n"
        + "void main(void) {\n"
        + "    outTexCoords = (uSTMatrix * texCoords).xy;\n"
        + "    gl_Position = uMVPMatrix * position;\n"
        + "}\n");
    int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, "#extension GL_OES_EGL_image_external : require\n"
        + "precision mediump float;\n"
        + "varying vec2 outTexCoords;\n"
        + "uniform samplerExternalOES texture;\n"
        + "uniform float light;\n"
        + "void main(void) {\n"
        + "  gl_FragColor = texture2D(texture, outTexCoords)*light;\n"
        + "}\n");

    int program = 0;
    // Any compile or link failure leaves program at 0, which skips the location lookups and
    // SurfaceTexture creation but still calls readyCallback.
    if (vertexShader != 0 && fragmentShader != 0) {
      program = GLES20.glCreateProgram();
      if (program != 0) {
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, fragmentShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
          GLES20.glDeleteProgram(program);
          program = 0;
        }
      }
    }
    this.program = program;
    if (program != 0) {
      positionLocation = GLES20.glGetAttribLocation(program, "position");
      checkGlError("glGetAttribLocation");
      if (positionLocation == -1) {
        throw new RuntimeException("Could not get attrib location for position");
      }
      texCoordsLocation = GLES20.glGetAttribLocation(this.program, "texCoords");
      stMatrixLocation = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
      mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
      lightLocation = GLES20.glGetUniformLocation(this.program, "light");
      GLES20.glUseProgram(this.program);
      int textureName = 123456789;
      // SurfaceTexture attaches to the GL context current on this thread, so it has to be created
      // here rather than in the constructor.
      surfaceTexture = new SurfaceTexture(textureName);
      surfaceTexture.setOnFrameAvailableListener(this);
    }
    readyCallback.onReady();
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    // The viewport always fills the surface, so the quad's clip-space coordinates stretch with the
    // surface's aspect ratio.
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    // requestRender may be called from any thread; with setRenderWhenDirty in effect, a draw
    // happens only after such a request.
    glView.requestRender();
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    // updateTexImage must run on the GL thread and latches the newest frame; its transform then
    // maps the quad's texture coordinates into that frame.
    surfaceTexture.updateTexImage();
    surfaceTexture.getTransformMatrix(stMatrix);
    // Alpha is 0, and brightness darkens the background along with the frame.
    GLES20.glClearColor(red * brightness, green * brightness, blue * brightness, 0F);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionLocation);
    GLES20.glVertexAttribPointer(texCoordsLocation, 4, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    GLES20.glEnableVertexAttribArray(texCoordsLocation);
    GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);

    // scaleM then translateM post-multiply, so a vertex is moved first and then scaled: with scale
    // 2, scaleX 1 and offsetX 0.25, x 0.5 becomes (0.5 + 0.25) × 2 = 1.5. Z is scaled to 0.
    final float scaleX = this.scaleX * this.scale;
    final float scaleY = this.scaleY * this.scale;
    final float[] mMatrix = mvpMatrix;
    Matrix.setIdentityM(mMatrix, 0);
    Matrix.scaleM(mMatrix, 0, scaleX, scaleY, 0);
    Matrix.translateM(mMatrix, 0, offsetX, offsetY, 0);
    GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

    GLES20.glUniform1f(lightLocation, brightness);

    // A triangle fan over the four corners in order draws the quad as two triangles.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    // 一次性回调：本帧绘制完成后通知并释放引用
    if (releasePending) {
      // Clearing the flag first keeps the callback one-shot. frameDrawnListener must be set
      // whenever releasePending is true.
      releasePending = false;
      frameDrawnListener.onFrameDrawn();
      frameDrawnListener = null;
    }
  }

}
