// The texture at full brightness, tinted by the diffuse colour.
precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_MatDiffuse;
varying vec2 v_TexCoordinate;

void main()
{
	gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * u_MatDiffuse;
}
