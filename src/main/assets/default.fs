// Phong lighting from the eye: ambient, diffuse and a highlight of exponent u_MatShine.
precision mediump float;
uniform vec4 u_MatAmbient;
uniform vec4 u_MatDiffuse;
uniform vec4 u_MatSpecular;
uniform float u_MatShine;
varying vec3 v_Position;
varying vec3 v_Normal;

void main()
{
	vec3 n = normalize(v_Normal);
	vec3 toEye = normalize(-v_Position);
	float facing = max(dot(reflect(-toEye, n), toEye), 0.0);
	vec3 color = u_MatAmbient.rgb + u_MatDiffuse.rgb * abs(dot(n, toEye));
	color += u_MatSpecular.rgb * pow(facing, u_MatShine);
	gl_FragColor = vec4(color, u_MatDiffuse.a);
}
