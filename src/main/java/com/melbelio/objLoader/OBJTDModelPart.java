/*
 * Holds one part of a loaded model: the face pointers and material given at construction, and the
 * unrolled vertices, indices, texture coordinates, normals, bounds and centre coordinates that
 * OBJTDModel sets afterwards through the underscore methods. The getters for the lists return a
 * copy of the Vector, so callers can change it without touching the part. They throw
 * NullPointerException if the matching setter has not run yet.
 */
package com.melbelio.objLoader;

import java.util.Vector;

public class OBJTDModelPart implements Cloneable {
	
	private int inIndiceCount = 0;
    private float xLo = 0;
    private float yLo = 0;
    private float zLo = 0;
    private float xHi = 0;
    private float yHi = 0;
    private float zHi = 0;
    
    /**
     * Collects every Coordinate passed to _addCoordinate; OBJTDModel adds the bounding-box centre
     * here.
     */
    private Vector<Coordinate> coordinates = new Vector<Coordinate>(); 
    
    private Vector<Short> indices = null;
    private Vector<Float> vertices = null;
    private Vector<Float> texCoords = null;
    private Vector<Float> normals = null;

	private Vector<Short> inIndices;
	private Vector<Short> vtPointers;
	private Vector<Short> vnPointers; 

	private OBJMaterial material;

	public OBJTDModelPart(Vector<Short> inIndices, Vector<Short> vtPointers, Vector<Short> vnPointers,
			OBJMaterial material) {
		super();
		
		this.inIndices = inIndices;
		this.vtPointers = vtPointers;
		this.vnPointers = vnPointers;
		this.material = material;
		
		// The count is taken once, so if the passed Vector changes later, _getInIndicesCount no
		// longer follows it.
		inIndiceCount = this.inIndices.size();
	}
	
	/**
	 * The setters store the given Vector as is; OBJTDModel passes copies.
	 */
	public void _setVertices(Vector<Float> vertices){
		
		this.vertices = vertices;
	}
	
	public void _setIndices(Vector<Short> indices){
		
		this.indices = indices;
	}	
	
	public void _setTexCoords(Vector<Float> texCoords){
		
		this.texCoords = texCoords;
	}	
	
	public void _setNormals(Vector<Float> normals){
		
		this.normals = normals;
	}	
	
	public void _addCoordinate(Coordinate coordinate){
		
		coordinates.add(coordinate);
	}
	
	public int _getInIndicesCount(){
		return inIndiceCount;
	}
	
	public short _getInIndice( int index ){
		return inIndices.get(index);
	}

	public short _getVtPointer( int index ){
		return vtPointers.get(index);
	}
	
	public int _getVtPointersCount(){
		return vtPointers.size();
	}
	
	public short _getVnPointer( int index ){
		return vnPointers.get(index);
	}
	
	public int _getVnPointersCount(){
		return vnPointers.size();
	}
	
	public  OBJMaterial getMaterial(){
		return material;
	}
	
	public Vector<Short> getIndices(){
		return (Vector<Short>) indices.clone();
	}
	
	public Vector<Float> getVertices(){
		return (Vector<Float>) vertices.clone();
	}
	
	public Vector<Float> getTexCoords(){
		return (Vector<Float>) texCoords.clone();
	}
	
	public Vector<Float> getNormals(){
		return (Vector<Float>) normals.clone();
	}
	
	public void _setLowHighValues(float xLo, float yLo, float zLo, float xHi, float yHi, float zHi){
	    this.xLo = xLo;
	    this.yLo = yLo;
	    this.zLo = zLo;
	    this.xHi = xHi;
	    this.yHi = yHi;
	    this.zHi = zHi;
	}
	   
	/**
	 * super.clone copies references, so the copy shares all Vectors, coordinates and the material.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch(CloneNotSupportedException e) {
			
		}
		return o;
	}   
}
