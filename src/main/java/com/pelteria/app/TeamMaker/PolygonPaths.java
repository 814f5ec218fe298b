/*
 * Builds closed android.graphics.Path outlines of hexagons and pentagons around the point
 * (screenHeight / 2, screenWidth / 2). Each vertex class turns a radius into one x or y coordinate
 * for a fixed angle. The builders call these to place the points in order: one moveTo, then lineTo
 * through the rest, then back to the first point and close. The plain builders use one radius for
 * every vertex, while the Mix builders take one radius per vertex, so the outline can be
 * irregular. The inner classes are not static, so an enclosing PolygonPaths instance is needed to
 * create them.
 */
package com.pelteria.app.TeamMaker;

import android.graphics.Path;

class PolygonPaths {

    /**
     * Raises any value below 50 to exactly 50 and returns larger values unchanged, for example 30
     * becomes 50 and 72 stays 72.
     */
    static double clampToMinimum(double value) {
        return value < 50 ? 50 : value;
    }

    class HexagonPathBuilder {

        /**
         * With the same radius at all six vertices, every point lies on one circle around the
         * centre. A radius of 0 puts all six points on the centre, which is (400, 240) for a
         * height of 800 and a width of 480.
         */
        Path buildPath(float r, float screenHeight, float screenWidth) {

            Path hexagonPath = new Path();
            hexagonPath.moveTo(new HexagonVertices().x30(r, screenHeight, screenWidth), new HexagonVertices().y30(r, screenHeight, screenWidth));
            hexagonPath.lineTo(new HexagonVertices().x90(r, screenHeight, screenWidth), new HexagonVertices().y90(r, screenHeight, screenWidth));
            hexagonPath.lineTo(new HexagonVertices().x150(r, screenHeight, screenWidth), new HexagonVertices().y150(r, screenHeight, screenWidth));
            hexagonPath.lineTo(new HexagonVertices().x210(r, screenHeight, screenWidth), new HexagonVertices().y210(r, screenHeight, screenWidth));
            hexagonPath.lineTo(new HexagonVertices().x270(r, screenHeight, screenWidth), new HexagonVertices().y270(r, screenHeight, screenWidth));
            hexagonPath.lineTo(new HexagonVertices().x330(r, screenHeight, screenWidth), new HexagonVertices().y330(r, screenHeight, screenWidth));
            // The path returns to the starting vertex before close(), so the last edge is drawn by
            // lineTo rather than only by close().
            hexagonPath.lineTo(new HexagonVertices().x30(r, screenHeight, screenWidth), new HexagonVertices().y30(r, screenHeight, screenWidth));
            hexagonPath.close();

            return hexagonPath;
        }
    }

    /**
     * Each vertex gets its own distance from the centre, so the six radii can give a lopsided
     * hexagon instead of a regular one.
     */
    class HexagonMixPathBuilder {

        /**
         * The radii go with the vertices in drawing order: r0 with x30/y30, then r1 through r5
         * with x90 to x330.
         */
        Path buildPath(float r0, float r1, float r2, float r3, float r4, float r5, float screenHeight, float screenWidth) {

            Path hexagonMixPath = new Path();
            hexagonMixPath.moveTo(new HexagonVertices().x30(r0, screenHeight, screenWidth), new HexagonVertices().y30(r0, screenHeight, screenWidth));
            hexagonMixPath.lineTo(new HexagonVertices().x90(r1, screenHeight, screenWidth), new HexagonVertices().y90(r1, screenHeight, screenWidth));
            hexagonMixPath.lineTo(new HexagonVertices().x150(r2, screenHeight, screenWidth), new HexagonVertices().y150(r2, screenHeight, screenWidth));
            hexagonMixPath.lineTo(new HexagonVertices().x210(r3, screenHeight, screenWidth), new HexagonVertices().y210(r3, screenHeight, screenWidth));
            hexagonMixPath.lineTo(new HexagonVertices().x270(r4, screenHeight, screenWidth), new HexagonVertices().y270(r4, screenHeight, screenWidth));
            hexagonMixPath.lineTo(new HexagonVertices().x330(r5, screenHeight, screenWidth), new HexagonVertices().y330(r5, screenHeight, screenWidth));
            // The path returns to the starting point using r0 again; using a different radius here
            // would leave a gap or an extra edge before close().
            hexagonMixPath.lineTo(new HexagonVertices().x30(r0, screenHeight, screenWidth), new HexagonVertices().y30(r0, screenHeight, screenWidth));
            hexagonMixPath.close();

            return hexagonMixPath;
        }
    }

    /**
     * Holds no state, so the builders can create a new instance for each coordinate and still get
     * the same results.
     */
    class HexagonVertices {
        float x30(float radius, float screenHeight, float screenWidth) {
            // The radius times the cosine of the angle is added to half of screenHeight. Math.cos
            // takes radians. A negative radius mirrors the point through the centre.
            return (float) ((screenHeight / 2) + radius * Math.cos(0.5235999822616577));

        }

        float y30(float radius, float screenHeight, float screenWidth) {
            // The y coordinate adds the radius times the sine of the same angle to half of
            // screenWidth, not screenHeight. Each x method and its y method must therefore be
            // called with the same arguments in the same order, or the point leaves the circle.
            return (float) ((screenWidth / 2) + radius * Math.sin(0.5235999822616577));

        }

        float x90(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(1.5707999467849731));

        }

        float y90(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(1.5707999467849731));

        }

        float x150(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(2.617999792098999));

        }

        float y150(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(2.617999792098999));

        }

        float x210(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(3.6651999950408936));

        }

        float y210(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(3.6651999950408936));

        }

        float x270(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(4.712399959564209));

        }

        float y270(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(4.712399959564209));

        }

        float x330(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(5.759599685668945));

        }

        float y330(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(5.759599685668945));

        }
    }

    class PentagonPathBuilder {

        /**
         * A single radius is used for all five vertices. The path starts at the x270/y270 vertex
         * and goes through x342, x54, x126 and x198 before returning to it.
         */
        Path buildPath(float radius, float screenHeight, float screenWidth) {
            Path pentagonPath = new Path();
            pentagonPath.moveTo(new PentagonVertices().x270(radius, screenHeight, screenWidth), new PentagonVertices().y270(radius, screenHeight, screenWidth));
            pentagonPath.lineTo(new PentagonVertices().x342(radius, screenHeight, screenWidth), new PentagonVertices().y342(radius, screenHeight, screenWidth));
            pentagonPath.lineTo(new PentagonVertices().x54(radius, screenHeight, screenWidth), new PentagonVertices().y54(radius, screenHeight, screenWidth));
            pentagonPath.lineTo(new PentagonVertices().x126(radius, screenHeight, screenWidth), new PentagonVertices().y126(radius, screenHeight, screenWidth));
            pentagonPath.lineTo(new PentagonVertices().x198(radius, screenHeight, screenWidth), new PentagonVertices().y198(radius, screenHeight, screenWidth));
            pentagonPath.lineTo(new PentagonVertices().x270(radius, screenHeight, screenWidth), new PentagonVertices().y270(radius, screenHeight, screenWidth));
            pentagonPath.close();

            return pentagonPath;
        }
    }

    class PentagonMixPathBuilder {

        /**
         * The radii r0 to r4 go with the vertices in drawing order, starting at x270/y270. r0 is
         * reused for the closing point, so the outline ends where it started.
         */
        Path buildPath(float r0, float r1, float r2, float r3, float r4, float screenHeight, float screenWidth) {

            Path pentagonMixPath = new Path();
            pentagonMixPath.moveTo(new PentagonVertices().x270(r0, screenHeight, screenWidth), new PentagonVertices().y270(r0, screenHeight, screenWidth));
            pentagonMixPath.lineTo(new PentagonVertices().x342(r1, screenHeight, screenWidth), new PentagonVertices().y342(r1, screenHeight, screenWidth));
            pentagonMixPath.lineTo(new PentagonVertices().x54(r2, screenHeight, screenWidth), new PentagonVertices().y54(r2, screenHeight, screenWidth));
            pentagonMixPath.lineTo(new PentagonVertices().x126(r3, screenHeight, screenWidth), new PentagonVertices().y126(r3, screenHeight, screenWidth));
            pentagonMixPath.lineTo(new PentagonVertices().x198(r4, screenHeight, screenWidth), new PentagonVertices().y198(r4, screenHeight, screenWidth));
            pentagonMixPath.lineTo(new PentagonVertices().x270(r0, screenHeight, screenWidth), new PentagonVertices().y270(r0, screenHeight, screenWidth));
            pentagonMixPath.close();

            return pentagonMixPath;
        }
    }

    /**
     * Works the same way as HexagonVertices: the x coordinate is centred on half of screenHeight
     * and the y coordinate on half of screenWidth, with five fixed angles in radians.
     */
    class PentagonVertices {
        float x270(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(4.712399959564209));

        }

        float y270(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(4.712399959564209));

        }

        float x342(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(5.9690399169921875));

        }

        float y342(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(5.9690399169921875));

        }

        float x54(float radius, float screenHeight, float screenWidth) {
            // The angle here is larger than one full turn (2π). Cosine and sine repeat every 2π,
            // so the point still lands on the same circle of the given radius.
            return (float) ((screenHeight / 2) + radius * Math.cos(7.225679874420166));

        }

        float y54(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(7.225679874420166));

        }

        float x126(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(2.199120044708252));

        }

        float y126(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(2.199120044708252));

        }

        /**
         * This is the last vertex drawn before both pentagon builders draw a line back to the
         * x270/y270 point and close the path.
         */
        float x198(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenHeight / 2) + radius * Math.cos(3.4557597637176514));

        }

        float y198(float radius, float screenHeight, float screenWidth) {
            return (float) ((screenWidth / 2) + radius * Math.sin(3.4557597637176514));

        }

    }
}
