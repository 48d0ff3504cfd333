precision mediump float;
uniform vec4 u_MatDiffuse;
uniform vec4 u_MatSpecular;
uniform float u_MatShine;
uniform vec4 u_MatAmbient;
uniform float u_Shine;
uniform sampler2D u_Texture;
varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main()
{
	vec3 n = normalize(v_Normal);
	vec3 toEye = normalize(-v_Position);
	float facing = max(dot(reflect(-toEye, n), toEye), 0.0);
	vec3 color = u_MatDiffuse.rgb * abs(dot(n, toEye));
	color += u_MatSpecular.rgb * pow(facing, u_MatShine);
	color += u_MatAmbient.rgb * pow(facing, u_Shine);
	color *= texture2D(u_Texture, v_TexCoordinate).rgb;
	gl_FragColor = vec4(color, u_MatDiffuse.a);
}
