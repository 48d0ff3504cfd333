// Moves the mesh by u_XYZOFF, then passes the eye-space position and normal on.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
uniform vec4 u_XYZOFF;
attribute vec4 a_Position;
attribute vec3 a_Normal;
varying vec3 v_Position;
varying vec3 v_Normal;

void main()
{
	vec4 position = vec4(a_Position.xyz + u_XYZOFF.xyz, 1.0);
	v_Position = vec3(u_MVMatrix * position);
	v_Normal = vec3(u_MVMatrix * vec4(a_Normal, 0.0));
	gl_Position = u_MVPMatrix * position;
}
