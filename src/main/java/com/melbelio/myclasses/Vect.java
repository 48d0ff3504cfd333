package com.melbelio.myclasses;

/**
 * A plain point or direction used while building the swaying meshes.
 */
public class Vect {
	float x = 0;
	float y = 0;
	float z = 0;
}
