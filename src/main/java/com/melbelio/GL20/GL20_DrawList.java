/*
 * Collects sprite parts for one frame into a fixed 100-slot list, can order them by z, and draws
 * them in list order with one projection matrix. Callers add parts, may call sortZ, then call
 * draw, and call clearList before the next frame.
 */
package com.melbelio.GL20;

import java.util.Vector;

public class GL20_DrawList {
	private int index = 0;
	private int maxNrOfSprites = 100;							// Maximum number of sprites
		
	public int nrOfSprites = 0;	
	
	private GL20_SpritePart spritePart = null;
	GL20_Rotation3D rot3D = new GL20_Rotation3D();
	
	private float tmpo, tmpa;
	private boolean sorted = false;

	
	private float angleY1;
	
	
	private GL20_SpritePart spritepart1, spritepart2;

	public Vector<GL20_SpritePart> spritePartList = new Vector<GL20_SpritePart>();	// Sprites to draw
												
	
	/**
	 * Pre-filling with nulls gives the Vector size 100, so add can use set by position; adding a
	 * 101st part throws ArrayIndexOutOfBoundsException.
	 */
	public GL20_DrawList() {															// Preload preallocated Vector array
		for (int i = 0; i < maxNrOfSprites; i++)										// Max number of objects/spriteparts
			spritePartList.add(null);												
	}
	

	 
	/**
	 * Only parts whose active flag is set are copied in.
	 */
	public void add (Vector<GL20_SpritePart> spriteParts) {
		for (int i = 0; i < spriteParts.size(); i++) {
			if (spriteParts.get(i).active) {
				spritePartList.set(nrOfSprites, spriteParts.get(i));
				nrOfSprites++;
			}		
		}
	}
	 
	/**
	 * Stores the part whether or not it is active.
	 */
	public void add (GL20_SpritePart spritePart) {
		spritePartList.set(nrOfSprites, spritePart);
		nrOfSprites++;		
	}
	
	public void calc3D() {
		for (index = 0; index < nrOfSprites;index++) {
			spritePart = spritePartList.get(index);
		}
	}
	
	
	public void sort3Dz() {
		
	}
	
	/**
	 * Bubble sort into ascending z: the flag named sorted records that a pass swapped something,
	 * and passes repeat until one makes no swap. The strict comparison keeps equal-z parts in the
	 * order they were added.
	 */
	public void sortZ() {
		sorted = true;
		while (sorted) {
			sorted = false;
			for (index = 0; index < nrOfSprites-1; index++) {
				spritepart1 = spritePartList.get(index + 0);
				spritepart2 = spritePartList.get(index + 1);
				if (spritepart1.getZ() > spritepart2.getZ()) {
					spritePartList.set(index + 0, spritepart2);
					spritePartList.set(index + 1, spritepart1);
					sorted = true;
				}
			}
		}
	}
	
	public void sortNewCoords() {
		
	}
	
	public void calcNew3Dcoords() {
		
	}
	/**
	 * Slots keep their old references until later adds overwrite them.
	 */
	public void clearList() {
		nrOfSprites = 0;
	}
	
	
	public void draw(float[] mProjectionMatrix) {
		for (index = 0; index < nrOfSprites;index++) 
			spritePartList.get(index).draw(mProjectionMatrix);
	}

}
