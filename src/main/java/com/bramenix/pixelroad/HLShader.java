/*
 * Builds a shader program that blends the uniform tint v_color into each sampled texel, one colour
 * channel at a time, and keeps the texture's alpha.
 */
package com.bramenix.pixelroad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class HLShader {
	
	public static final ShaderProgram createShader () {
		String vertexShader = "attribute vec4 a_position;\n"
				+ "attribute vec2 a_texCoord0;\n"
				+ "uniform mat4 u_projTrans;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "void main()\n"
				+ "{\n"
				+ "   v_texCoords = a_texCoord0;\n"
				+ "    gl_Position = u_projTrans * a_position;\n"
				+ "}\n";
		// Below 0.5 a channel multiplies, 2·tex·tint, so a tint of 0.25 on 0.8 gives 0.4. From 0.5
		// up it screens, 1 − 2(1 − tint)(1 − tex), so 0.75 on 0.2 gives 0.6. A tint of exactly 0.5
		// leaves the texel unchanged.
		String fragmentShader = "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#define MED mediump\n"
				+ "#else\n"
				+ "#define MED \n"
				+ "#endif\n"
				+ "uniform vec4 v_color;\n" 
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main()\n"
				+ "{\n"
				+ "   vec4 color = texture2D(u_texture, v_texCoords).rgba;\n"
				+ "   if(v_color.r < 0.5) gl_FragColor.r = 2.0 * color.r * v_color.r;\n"
				+ "   else{ gl_FragColor.r = 1.0 - 2.0 * (1.0 - v_color.r) * (1.0 -color.r);}\n"
				+ "   if(v_color.g < 0.5) gl_FragColor.g = 2.0 * color.g * v_color.g;\n"
				+ "   else{ gl_FragColor.g = 1.0 - 2.0 * (1.0 - v_color.g) * (1.0 -color.g);}\n"
				+ "   if(v_color.b < 0.5) gl_FragColor.b = 2.0 * color.b * v_color.b;\n"
				+ "   else{ gl_FragColor.b = 1.0 - 2.0 * (1.0 - v_color.b) * (1.0 -color.b);}\n"
				+ "   gl_FragColor.a = color.a;\n" 
				+ "}";

		// This static flag affects every ShaderProgram in the program. With it off, setting a
		// uniform that the shader lacks does not throw.
		ShaderProgram.pedantic = false;
		ShaderProgram prg = new ShaderProgram(vertexShader, fragmentShader);
		// A failed compile is only logged, and the program is returned anyway.
		if (!prg.isCompiled()) {
			Gdx.app.log("ERROR", prg.getLog());
			System.out.println(prg.getLog());
		}
		return prg;
	}

}
