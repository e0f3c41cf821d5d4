/*
 * A 3×3 real matrix stored as nine entries; each arithmetic method returns a new matrix and leaves
 * both operands unchanged.
 */
package transform;

import primitives.Vector3D;

public class Matrix3D {
	/**
	 * The entry aij sits in row i, column j.
	 */
	double a11,a12,a13,a21,a22,a23,a31,a32,a33;
	/**
	 * A single shared identity matrix whose fields are visible within the package.
	 */
	public static Matrix3D ID = new Matrix3D(1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0);
	
	public Matrix3D() {
		a11 = 0.0; a12 = 0.0; a13 = 0.0;
		a21 = 0.0; a22 = 0.0; a23 = 0.0;
		a31 = 0.0; a32 = 0.0; a33 = 0.0;
	}
	
	public Matrix3D(double x11, double x12, double x13, double x21, double x22,
			double x23, double x31, double x32, double x33) {
		a11 = x11; a12 = x12; a13 = x13;
		a21 = x21; a22 = x22; a23 = x23;
		a31 = x31; a32 = x32; a33 = x33;
	}
	
	public Matrix3D add(Matrix3D b) {
		return new Matrix3D(a11+b.a11, a12+b.a12, a13+b.a13,
				a21+b.a21,a22+b.a22,a23+b.a23,
				a31+b.a31,a32+b.a32,a33+b.a33);
	}
	
	public Matrix3D subtract(Matrix3D b) {
		return new Matrix3D(a11-b.a11, a12-b.a12, a13-b.a13,
				a21-b.a21,a22-b.a22,a23-b.a23,
				a31-b.a31,a32-b.a32,a33-b.a33);
	}
	
	/**
	 * Entry (i,j) of the product is row i of this matrix dotted with column j of b, so this matrix
	 * is the left factor.
	 */
	public Matrix3D multiply(Matrix3D b) {
		return new Matrix3D(r1().dot(b.c1()),r1().dot(b.c2()),r1().dot(b.c3()),
							r2().dot(b.c1()),r2().dot(b.c2()),r2().dot(b.c3()),
							r3().dot(b.c1()),r3().dot(b.c2()),r3().dot(b.c3()));
	}
	
	/**
	 * Treats v as a column vector and returns this matrix times v.
	 */
	public Vector3D multiply(Vector3D v) {
		return new Vector3D(r1().dot(v), r2().dot(v), r3().dot(v));
	}
	
	public Matrix3D scalarMult(double s) {
		return new Matrix3D(s*a11, s*a12, s*a13, s*a21, s*a22, s*a23, s*a31, s*a32, s*a33);
	}
	
	public Vector3D r1() {
		return new Vector3D(a11,a12,a13);
	}
	
	public Vector3D r2() {
		return new Vector3D(a21,a22,a23);
	}
	
	public Vector3D r3() {
		return new Vector3D(a31,a32,a33);
	}
	
	public Vector3D c1() {
		return new Vector3D(a11,a21,a31);
	}
	
	public Vector3D c2() {
		return new Vector3D(a12,a22,a32);
	}
	
	public Vector3D c3() {
		return new Vector3D(a13,a23,a33);
	}
}
