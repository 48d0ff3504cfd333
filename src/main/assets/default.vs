// Passes the eye-space position and normal on for per-pixel lighting.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
attribute vec4 a_Position;
attribute vec3 a_Normal;
varying vec3 v_Position;
varying vec3 v_Normal;

void main()
{
	v_Position = vec3(u_MVMatrix * a_Position);
	v_Normal = vec3(u_MVMatrix * vec4(a_Normal, 0.0));
	gl_Position = u_MVPMatrix * a_Position;
}
