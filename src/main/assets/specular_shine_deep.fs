precision mediump float;
uniform vec4 u_MatDiffuse;
uniform vec4 u_MatSpecular;
uniform float u_MatShine;
uniform float u_CameraPosLength;
varying vec3 v_Position;
varying vec3 v_Normal;

void main()
{
	vec3 n = normalize(v_Normal);
	vec3 toEye = normalize(-v_Position);
	float facing = max(dot(reflect(-toEye, n), toEye), 0.0);
	vec3 color = u_MatDiffuse.rgb * abs(dot(n, toEye));
	color += u_MatSpecular.rgb * pow(facing, u_MatShine);
	// Fades what lies beyond the object's centre, as seen from the camera.
	float fade = clamp(u_CameraPosLength / length(v_Position), 0.0, 1.0);
	color *= fade * fade;
	gl_FragColor = vec4(color, u_MatDiffuse.a);
}
