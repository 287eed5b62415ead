package unnamed;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;
import geometry.Vector3Base;

import unnamed.Descriptor.Mode;
import unnamed.Descriptor.Status;

/**
 * <p>Sphere model with the parameters (x, y, z, radius).</p>
 * <p>A sphere can be fitted to a set of points by least squares, as the
 * circumsphere of exactly four points, or from the eigenvector of the
 * smallest eigenvalue of a moment matrix or of a quadric matrix.</p>
 */
public class SphereFitter extends Hooks {

    public static final double defaultTolerance = 1.0e-1d;

    public static final int maxSamples = 100003;

    public static final int MODE_FIT_ONE = 1;

    public static final int MODE_FIT_TWO = 2;

    public static final int MODE_FIT_FOUR = 4;

    /**
     * Derivatives of the sphere equation with respect to the center's X
     * coordinate.
     */
    public static final int DERIV_X = 0;

    /**
     * Derivatives of the sphere equation with respect to the center's Y
     * coordinate.
     */
    public static final int DERIV_Y = 1;

    /**
     * Derivatives of the sphere equation with respect to the center's Z
     * coordinate.
     */
    public static final int DERIV_Z = 2;

    /**
     * Derivatives of the sphere equation with respect to the radius.
     */
    public static final int DERIV_W = 3;



    /**
     * {@inheritDoc}
     */
    @Override
    public int getSampleLimit() {
        return maxSamples;
    }


    /**
     * Creates a sphere model with four parameters (X,Y,Z,radius).
     */
    public SphereFitter() {
        setParameterCount(4);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public double sphereResidual(final double x,
                               final double y,
                               final double z,
                               final double[] values,
                               final double[] domains,
                               final double dist) {
        return dist - values[3];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double distance(final double x,
                         final double y,
                         final double z,
                         final double[] values,
                         final double[] domains) {
        final double centerX = values[0];
        final double centerY = values[1];
        final double centerZ = values[2];
        return Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) + (z - centerZ) * (z - centerZ));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double partialDerivative(final int coord,
                                  final double x,
                                  final double y,
                                  final double z,
                                  final double[] values,
                                  final double[] domains,
                                  final double dist) {
        final double centerX = values[0];
        final double centerY = values[1];
        final double centerZ = values[2];
        final double radius = values[3];
        switch (coord) {
        case DERIV_X:
            return derivativeX(x, y, z, centerX, centerY, centerZ, radius, dist);
        case DERIV_Y:
            return derivativeY(x, y, z, centerX, centerY, centerZ, radius, dist);
        case DERIV_Z:
            return derivativeZ(x, y, z, centerX, centerY, centerZ, radius, dist);
        case DERIV_W:
            return constantDerivative(x, y, z, centerX, centerY, centerZ, radius);
        default:
            break;
        }
        return 0.0d;
    }


    /**
     * Computes the partial derivative of the sphere equation with respect to
     * the sphere's center X coordinate.
     *
     * @param x     X coordinate of the test point to be evaluated.
     * @param y     Y coordinate of the test point to be evaluated.
     * @param z     Z coordinate of the test point to be evaluated.
     * @param cx    Proposed X coordinate of the sphere's center point.
     * @param cy    Proposed Y coordinate of the sphere's center point.
     * @param cz    Proposed Z coordinate of the sphere's center point.
     * @param r     Proposed radius of the sphere.
     * @param dist  Distance between the test point and the center point.
     * @return  The partial derivative computed with respect to the X coordinate
     * of the sphere's center.
     */
    private static double derivativeX(final double x,
                            final double y,
                            final double z,
                            final double cx,
                            final double cy,
                            final double cz,
                            final double r,
                            final double dist) {
        return (cx - x) / dist;
    }

    /**
     * Computes the partial derivative of the sphere equation with respect to
     * the sphere's center Y coordinate.
     *
     * @param x     X coordinate of the test point to be evaluated.
     * @param y     Y coordinate of the test point to be evaluated.
     * @param z     Z coordinate of the test point to be evaluated.
     * @param cx    Proposed X coordinate of the sphere's center point.
     * @param cy    Proposed Y coordinate of the sphere's center point.
     * @param cz    Proposed Z coordinate of the sphere's center point.
     * @param r     Proposed radius of the sphere.
     * @param dist  Distance between the test point and the center point.
     * @return  The partial derivative computed with respect to the Y coordinate
     * of the sphere's center.
     */
    private static double derivativeY(final double x,
                                    final double y,
                                    final double z,
                                    final double cx,
                                    final double cy,
                                    final double cz,
                                    final double r,
                                    final double dist) {
        return (cy - y) / dist;
    }

    /**
     * Computes the partial derivative of the sphere equation with respect to
     * the sphere's center Z coordinate.
     *
     * @param x     X coordinate of the test point to be evaluated.
     * @param y     Y coordinate of the test point to be evaluated.
     * @param z     Z coordinate of the test point to be evaluated.
     * @param cx    Proposed X coordinate of the sphere's center point.
     * @param cy    Proposed Y coordinate of the sphere's center point.
     * @param cz    Proposed Z coordinate of the sphere's center point.
     * @param r     Proposed radius of the sphere.
     * @param dist  Distance between the test point and the center point.
     * @return  The partial derivative computed with respect to the Z coordinate
     * of the sphere's center.
     */
    private static double derivativeZ(final double x,
                                    final double y,
                                    final double z,
                                    final double cx,
                                    final double cy,
                                    final double cz,
                                    final double r,
                                    final double dist) {
        return (cz - z) / dist;
    }

    /**
     * Returns the constant value of the partial derivative of the sphere
     * equation with respect to the sphere radius. The value does not depend
     * on the point at hand.
     *
     * @param x   X coordinate of the test point to be evaluated (not regarded
     * in this case).
     * @param y   Y coordinate of the test point to be evaluated (not regarded
     * in this case).
     * @param z   Z coordinate of the test point to be evaluated (not regarded
     * in this case).
     * @param cx  Proposed X coordinate of the sphere's center point (not
     * regarded in this case).
     * @param cy  Proposed Y coordinate of the sphere's center point (not
     * regarded in this case).
     * @param cz  Proposed Z coordinate of the sphere's center point (not
     * regarded in this case).
     * @param r   Proposed radius of the sphere (not regarded in this case).
     * @return -1.0
     */
    private static double constantDerivative(final double x,
                                     final double y,
                                     final double z,
                                     final double cx,
                                     final double cy,
                                     final double cz,
                                     final double r) {
        return -1.0d;
    }



    /**
     * Stores (or adds, if cumulative) the moments (x, y, z, x^2+y^2+z^2) of a
     * point.
     */
    private static void accumulateMoments(final double x,
                                          final double y,
                                          final double z,
                                          final boolean cumulative,
                                          final double[] moments) {
        if (cumulative) {
            moments[0] += x;
            moments[1] += y;
            moments[2] += z;
            moments[3] += x * x + y * y + z * z;
        } else {
            moments[0] = x;
            moments[1] = y;
            moments[2] = z;
            moments[3] = x * x + y * y + z * z;
        }
    }

    /**
     * Computes the average moments of the first {@code number} points stored
     * as consecutive (x, y, z) triples.
     */
    private static void averageMoments(final double[] summations,
                                       final int number,
                                       final double[] average) {
        for (int i = 0; i < average.length; ++i) {
            average[i] = 0.0d;
        }
        if (number == 0) {
            return;
        }
        for (int i = 0; i < number; ++i) {
            accumulateMoments(summations[3 * i],
                              summations[3 * i + 1],
                              summations[3 * i + 2],
                              true,
                              average);
        }
        for (int i = 0; i < average.length; ++i) {
            average[i] /= number;
        }
    }

    /**
     * Builds the 4x4 covariance matrix of the moments (x, y, z,
     * x^2+y^2+z^2) of the points.
     */
    private static Matrix buildScatterMatrix(final double[] points,
                                             final int number) {
        /* 4x4 matrix corresponding to square sums */
        final double[] average = new double[4];
        averageMoments(points, number, average);
        final double[][] matrix = new double[4][4];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                matrix[i][j] = 0.0d;
            }
        }

        final double[] curr = new double[4];
        final double[] diff = new double[4];
        for (int i = 0; i < number; ++i) {
            accumulateMoments(points[3 * i], points[3 * i + 1], points[3 * i + 2], false, curr);
            for (int j = 0; j < curr.length; ++j) {
                diff[j] = curr[j] - average[j];
            }
            matrix[0][0] += diff[0] * diff[0];
            matrix[0][1] += diff[0] * diff[1];
            matrix[0][2] += diff[0] * diff[2];
            matrix[0][3] += diff[0] * diff[3];

            matrix[1][1] += diff[1] * diff[1];
            matrix[1][2] += diff[1] * diff[2];
            matrix[1][3] += diff[1] * diff[3];

            matrix[2][2] += diff[2] * diff[2];
            matrix[2][3] += diff[2] * diff[3];

            matrix[3][3] += diff[3] * diff[3];
        }
        matrix[1][0] = matrix[0][1];
        matrix[2][0] = matrix[0][2];
        matrix[3][0] = matrix[0][3];
        matrix[2][1] = matrix[1][2];
        matrix[3][1] = matrix[1][3];
        matrix[3][2] = matrix[2][3];

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                matrix[i][j] /= number;
            }
        }
        return new Matrix(matrix);
    }


    /**
     * Root mean square of the distances of the points to the sphere surface.
     */
    public static double meanSquaredError(final Vector33 v,
                                    final double r,
                                    final double[] points,
                                    final int number) {
        double sumSquares = 0.0d;
        for (int i = 0; i < number; ++i) {
            final double x = points[3 * i];
            final double y = points[3 * i + 1];
            final double z = points[3 * i + 2];
            final double test = Math.sqrt((x - v.x) * (x - v.x)
                                        + (y - v.y) * (y - v.y)
                                        + (z - v.z) * (z - v.z)) - r;
            sumSquares += test * test;
        }
        return Math.sqrt(sumSquares / number);
    }


    /**
     * Obtain a sphere through least squares fitting using linear algebra and
     * computing the eigenvector corresponding to the smallest eigenvalue.
     *
     * @return the sphere properties, or null if no sphere can be derived.
     */
    public static PropertyMap findSphere(final double[] points,
                                      final int number) {
        /* Build scatter matrix for matrix decomposition */
        final EigenvalueDecomposition decomposition = buildScatterMatrix(points, number).eig();
        if (decomposition == null) {
            return null;
        }
        final Matrix d = decomposition.getD();
        if (d == null) {
            return null;
        }

        /* Obtain eigenvector corresponding to smallest eigenvalue */
        final int length = 4;
        final double[] eigenvalues = new double[length];
        for (int i = 0; i < eigenvalues.length; ++i) {
            eigenvalues[i] = d.get(i, i);
        }
        double minimum = Double.POSITIVE_INFINITY;
        int index = -1;
        for (int i = 0; i < 4; ++i) {
            if (eigenvalues[i] < minimum) {
                minimum = eigenvalues[i];
                index = i;
            }
        }

        /* Get eigenvector which has coordinates (A,B,C,D) */
        final double[] eigenvector = new double[4];
        final Matrix v = decomposition.getV();
        for (int i = 0; i < eigenvector.length; ++i) {
            eigenvector[i] = v.get(i, index);
        }
        final double a = eigenvector[0];
        final double b = eigenvector[1];
        final double c = eigenvector[2];
        final double d0 = eigenvector[3];
        final double res = Math.abs(d0);
        if (res < Tolerances.epsilon) {
            return null;
        }

        /* Obtain center and radius */
        final double[] currentMoments = new double[4];
        averageMoments(points, number, currentMoments);
        double length2 = 0.0d;
        for (int i = 0; i < 4; ++i) {
            final double offset = currentMoments[i] * eigenvector[i];
            length2 += offset;
        }
        final double denom = -1.0d / (2.0d * d0);
        final Vector33 center = new Vector33(a * denom, b * denom, c * denom);
        final double radius = Math.sqrt((a * a + b * b + c * c) + (4.0d * length2 * d0)) / (2.0d * res);

        /* Create final container for sphere properties */
        final PropertyMap sphere = new PropertyMap();
        sphere.put(decodedStrings[63], true);
        sphere.put(decodedStrings[55], center);
        sphere.put(decodedStrings[13], radius);
        sphere.put(decodedStrings[11], meanSquaredError(center, radius, points, number));
        return sphere;
    }

    /**
     * Builds the product of the 5x5 moment matrix of the points with the
     * constraint matrix, divided by the number of points.
     */
    private static Matrix buildQuadricMatrix(final double[] points,
                                       final int number) {
        double sxx = 0.0d;
        double syy = 0.0d;
        double szz = 0.0d;
        double sxy = 0.0d;
        double sxz = 0.0d;
        double syz = 0.0d;
        double sx = 0.0d;
        double sy = 0.0d;
        double sz = 0.0d;
        double sxr = 0.0d;
        double syr = 0.0d;
        double szr = 0.0d;
        double sr = 0.0d;
        double srr = 0.0d;
        for (int i = 0; i < number; ++i) {
            final double x = points[3 * i];
            final double y = points[3 * i + 1];
            final double z = points[3 * i + 2];
            final double xx = x * x;
            final double yy = y * y;
            final double zz = z * z;
            final double r = (xx + yy + zz) / 2.0d;
            sxx += xx;
            syy += yy;
            szz += zz;
            sxy += x * y;
            sxz += x * z;
            syz += y * z;
            sx += x;
            sy += y;
            sz += z;
            sxr += r * x;
            syr += r * y;
            szr += r * z;
            sr += r;
            srr += r * r;
        }
        final double[][] sun = new double[5][5];
        sun[0][0] = sxx;
        sun[1][0] = sxy;
        sun[2][0] = sxz;
        sun[3][0] = sx;
        sun[4][0] = sxr;

        sun[0][1] = sxy;
        sun[1][1] = syy;
        sun[2][1] = syz;
        sun[3][1] = sy;
        sun[4][1] = syr;

        sun[0][2] = sxz;
        sun[1][2] = syz;
        sun[2][2] = szz;
        sun[3][2] = sz;
        sun[4][2] = szr;

        sun[0][3] = sx;
        sun[1][3] = sy;
        sun[2][3] = sz;
        sun[3][3] = number;
        sun[4][3] = sr;

        sun[0][4] = sxr;
        sun[1][4] = syr;
        sun[2][4] = szr;
        sun[3][4] = sr;
        sun[4][4] = srr;


        // Constraint matrix
        final double[][] ge = new double[5][5];
        ge[0][0] = 1.0d;
        ge[1][1] = 1.0d;
        ge[2][2] = 1.0d;
        ge[3][4] = -1.0d;
        ge[4][3] = -1.0d;

        /* Compute SUN * G / number and output */
        final double[][] product = new double[5][5];
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 5; ++j) {
                product[i][j] = 0.0d;
                for (int k = 0; k < 5; ++k) {
                    product[i][j] += sun[i][k] * ge[k][j];
                }
                product[i][j] /= number;
            }
        }
        return new Matrix(product);
    }

    /**
     * Obtains a sphere from the eigenvector of the smallest eigenvalue of the
     * quadric matrix of the points.
     *
     * @return the sphere properties, or null if no sphere can be derived.
     */
    public static PropertyMap fitQuadric(final double[] points,
                                     final int number) {
        /* Build quadric matrix and decompose for eigenvalues and vectors */
        final Matrix quadric = buildQuadricMatrix(points, number);
        final EigenvalueDecomposition decomposition = quadric.eig();
        if (decomposition == null) {
            return null;
        }
        final Matrix d = decomposition.getD();
        if (d == null) {
            return null;
        }

        /* Obtain eigenvector corresponding to smallest eigenvalue */
        final double[] curr = new double[5];
        for (int i = 0; i < curr.length; ++i) {
            curr[i] = d.get(i, i);
        }
        double eigen = Double.POSITIVE_INFINITY;
        int index = -1;
        for (int i = 0; i < curr.length; ++i) {
            if (curr[i] < eigen) {
                eigen = curr[i];
                index = i;
            }
        }

        /*
         * Get eigenvector which has 5 coordinates (A,B,C,D,E) and normalize it
         * by its fourth coordinate
         */
        final double[] point = new double[5];
        final Matrix v = decomposition.getV();
        for (int i = 0; i < curr.length; ++i) {
            point[i] = v.get(i, index);
        }
        final double a = point[0];
        final double b = point[1];
        final double j = point[2];
        final double c = point[3];
        final double d0 = point[4];
        if (Math.abs(point[3]) < Tolerances.epsilon) {
            return null;
        }

        /* Compute center and radius of the sphere */
        point[0] = a / c;
        point[1] = b / c;
        point[2] = j / c;
        point[3] = 1.0d;
        point[4] = d0 / c;
        final Vector33 center = new Vector33(point[0], point[1], point[2]);
        final double radius = Math.sqrt(point[0] * point[0] + point[1] * point[1] + point[2] * point[2] - 2.0d * point[4]);

        /* Create final container for sphere properties */
        final PropertyMap sphere = new PropertyMap();
        sphere.put(decodedStrings[24], true);
        sphere.put(decodedStrings[49], center);
        sphere.put(decodedStrings[8], radius);
        sphere.put(decodedStrings[45], meanSquaredError(center, radius, points, number));
        return sphere;
    }


    /**
     * Creates a sphere model with the given center and radius for the given
     * points.
     *
     * @return the model, or null if the center is null or the list is empty.
     */
    public static Hooks createSphereModel(final Vector33 center,
                                     final double radius,
                                     final List<Particle> list,
                                     final short[] channels) {

        if (center == null || CollectionUtils.isEmpty(list)) {
            return null;
        }

        final Hooks model = new SphereFitter();
        model.setParameters(SphereFitter.makeVector4(center.x, center.y, center.z, radius));
        model.setPoints(list, channels, new double[list.size()]);

        return model;
    }


    /**
     * Initialize a vector given in the form (x,y,z,w).
     *
     * @param x  X coordinate.
     * @param y  Y coordinate.
     * @param z  Z coordinate.
     * @param r  Radius.
     * @return the vector (x,y,z,r).
     */
    public static double[] makeVector4(final double x,
                                   final double y,
                                   final double z,
                                   final double r) {
        final double[] vector = new double[4];
        vector[0] = x;
        vector[1] = y;
        vector[2] = z;
        vector[3] = r;
        return vector;
    }


    /**
     * Detects a sphere around the centroid, inserts it as a new cell into the
     * layer's project and reports the progress as detection events.
     *
     * @return null, or on failure a message if requested by the options.
     */
    public static String runDetection(final List<Element2> list,
                                      final Vector33 centroid,
                                      final Vector3 direction,
                                      final Context context,
                                      final int khops,
                                      final boolean distinctParticles,
                                      final int minTier,
                                      final Path debug,
                                      final Object collections,
                                      final Layer layer,
                                      final int number) {
        boolean trace = Tolerances.rangeEnabled;
        double searchRadius = Tolerances.rangeMin;
        double quantity = Tolerances.rangeMax;
        final LineFit linefit = new LineFit(trace, searchRadius, quantity);
        linefit.setOrigin(centroid, context);
        linefit.direction = direction;
        linefit.setElements(list);
        linefit.outputPath = debug;
        linefit.progress = AppContext.current() != null ? AppContext.current().createProgress() : null;
        ProgressPanel.restart(linefit.progress, Messages.get(decodedStrings[22]));
        linefit.progressMax = 100.0f;
        if (linefit.progress != null) {
            linefit.progress.setVisible(true);
        }

        boolean reportFailure = false;
        boolean addToPart = true;
        boolean addToRes = false;
        boolean addToResEntries = false;
        double sizeFactor = 2.0d;
        boolean color = false;

        /* Read the options given as a properties string */
        if (collections instanceof String) {
            final PropertyMap map = Painter.parse((String) collections);
            if (map != null) {
                for (final Object item : map.entries()) {
                    final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    final String key = (String) entry.getKey();
                    final String value = (String) entry.getValue();
                    final String option = key.toLowerCase();
                    if (option.equals(decodedStrings[0])) {
                        addToPart = value == null || "".equals(value);
                    } else if (option.equals(decodedStrings[52])) {
                        addToRes = value == null || "".equals(value);
                    } else if (option.equals(decodedStrings[44])) {
                        addToResEntries = value == null || "".equals(value);
                    } else if (option.equals(decodedStrings[12])) {
                        sizeFactor = Double.parseDouble(value.trim());
                    } else if (option.equals(decodedStrings[58])) {
                        trace = true;
                        searchRadius = Double.parseDouble(value.trim());
                    } else if (option.equals(decodedStrings[56])) {
                        trace = true;
                        quantity = Double.parseDouble(value.trim());
                    } else if (option.equals(decodedStrings[31])) {
                        color = value == null || "".equals(value);
                    } else if (option.equals(decodedStrings[3])) {
                        reportFailure = value == null || "".equals(value);
                    }
                }
                if (trace) {
                    linefit.range.set(trace, searchRadius, quantity);
                }
            }
        }

        final DetectTask task = new DetectTask();
        task.setMode(Mode.DETECT);
        task.setStatus(Status.ONGOING);
        JobScheduler.dispatchEvent(new Event(null, task));

        final Map<CachedItem, CachedItem> cache = new HashMap<>();
        final List<Selection> selection = null;
        final String name = new StringBuilder(decodedStrings[6]).append(number).toString();
        final Hooks model = createDetectedModel(linefit,
                                                selection,
                                                distinctParticles,
                                                minTier,
                                                layer,
                                                (float) sizeFactor,
                                                2,
                                                cache,
                                                khops);
        for (final CachedItem value : cache.values()) {
            if (value != null) {
                value.dispose();
            }
        }

        if (model == null) {
            final DetectTask failed = new DetectTask();
            failed.setMode(Mode.DETECT);
            failed.setStatus(Status.DONE_FAIL);
            JobScheduler.dispatchEvent(new Event(null, failed));
            Log.logger.error(decodedStrings[54]);
            ProgressPanel.hideComponents(linefit.progress);
            return reportFailure ? decodedStrings[32] : null;
        }

        /* Build the cell for the detected sphere */
        final Context target = layer != null ? layer.getContext() : linefit.context;
        final SphereCell cells = new SphereCell(null, target);
        final double[] values = model.getParameters();
        cells.setCenter(new Vector33(values[0], values[1], values[2]), target, false);
        cells.setRadius(values[3], false);
        cells.update();
        cells.setName(name, false);
        cells.setDate(new Date());

        final Hooks hop = cells.fitModel(list, selection, distinctParticles, minTier, cache, khops);
        if (hop != null) {
            cells.setProperty(decodedStrings[62],
                      hop.toString(),
                      false);
        }

        /*
         * Obtain the layer's project, or use the default project if there is
         * none.
         */
        Project manager = AppContext2.getProject(layer);
        if (manager == null) {
            manager = App.defaultProject();
        }
        final QueryService service = manager.getQueryService();
        final Transaction transaction = manager.getTransaction();

        final InsertOptions options = new InsertOptions(addToPart, addToRes, addToResEntries);
        service.insert(cells, layer, options, true, -1, null);
        if (color) {
            App.instance().select(cells);
        }
        final DetectTask task2 = new DetectTask();
        task2.setMode(Mode.DETECT);
        task2.setStatus(Status.DONE_SUCCESS);
        task2.setSize(2.0f * cells.getRadius(false));
        JobScheduler.dispatchEvent(new Event(null, task2));
        ProgressPanel.hideComponents(linefit.progress);
        Log.logger.debug(new StringBuilder(decodedStrings[65]).append(cells.getName()).toString());
        transaction.apply(ChangeType.ITEM_ADDED, layer, false, cells);
        return null;
    }


    /**
     * Detects a sphere around the origin of the line fit. In mode 1 the
     * points are collected by a surface scan along the principal axis; in
     * any other mode the sphere is grown by repeatedly expanding the point
     * set.
     *
     * @return the detected sphere model, or null if none was found.
     */
    public static Hooks createDetectedModel(final LineFit linefit,
                                            final List<Selection> selection,
                                            final boolean distinct,
                                            final int tier,
                                            final Layer layer,
                                            final float size,
                                            final int mode,
                                            final Map<CachedItem, CachedItem> cache,
                                            final int hops) {
        final Context target = layer != null ? layer.getContext() : linefit.context;
        final Vector33 center = linefit.getOrigin() != null
                ? AppContext2.convert(linefit.getOrigin(), linefit.context, target)
                : null;
        if (center == null) {
            Log.logger.debug(decodedStrings[10]);
            return null;
        }

        /* Collect the candidate points inside a sphere around the origin */
        final double diameter = 2.0f * size;
        final SphereCell region = new SphereCell(null, target);
        region.setCenter(center, target, false);
        region.setRadius(0.5d * diameter, false);
        region.update();
        final List<ShapeRegion> regions = new ArrayList<>();
        regions.add(new ShapeRegion(region));
        final List<Particle> candidates = ParticleCollector.collect(regions,
                                                                    linefit.getCollector(),
                                                                    selection,
                                                                    target,
                                                                    hops,
                                                                    distinct,
                                                                    tier,
                                                                    null,
                                                                    0,
                                                                    CandidateParticle::new,
                                                                    cache);
        if (CollectionUtils.isEmpty(candidates)) {
            Log.logger.debug(decodedStrings[21]);
            return null;
        }

        final Collector collector = new Collector(100, 0.009999999776482582, candidates, target);
        final CollectorNode node = collector.findNode(center.x, center.y, center.z, 0.5d * size);
        if (node == null) {
            Log.logger.error(decodedStrings[23]);
            return null;
        }
        final Expander expander = new Expander(collector, node);
        final List<Particle> nearby = expander.collect(Tolerances.axisThreshold);
        if (nearby == null) {
            Log.logger.error(decodedStrings[5]);
            return null;
        }
        final AxisFit fit = AxisFit.compute(nearby, Tolerances.axisThreshold, false);
        if (fit == null || fit.axis == null) {
            Log.logger.debug(decodedStrings[19]);
            return null;
        }

        expander.prepare(1000);
        final List<Particle> nearPoints = expander.getPoints();
        if (nearPoints == null) {
            Log.logger.error(decodedStrings[67]);
            return null;
        }

        /* Measure the extent along the principal axis, flipping it if needed */
        final Vector3 axis = new Vector3(fit.axis);
        Vector3 extent = ExtentMeasure.measure(center, axis, nearPoints);
        if (ExtentMeasure.classify(extent.x, extent.y) == 2) {
            axis.negate();
            extent = ExtentMeasure.measure(center, axis, nearPoints);
        }
        final double length = extent.z;
        if (length == 0.0d) {
            Log.logger.error(decodedStrings[57]);
            return null;
        }
        final double ratio = 3.0d;
        final double maxDistance = ratio * length;
        if (length / ratio > linefit.range.getMax()) {
            Log.logger.error(new StringBuilder(decodedStrings[61]).append(length).append(decodedStrings[15]).toString());
            return null;
        }

        final Vector3 reversed = new Vector3(axis);
        reversed.negate();
        final Frame2 frame = new Frame2();
        frame.setOrigin((Tuple3d) center);
        frame.setAxis((Vector3Base) reversed, false);

        List<Particle> particles;
        Hooks model;
        if (mode == 1) {
            if (length <= defaultTolerance) {
                final Vector33 shifted = Derivatives.offset(center, axis, -length);
                final double[] values = new double[4];
                values[0] = shifted.x;
                values[1] = shifted.y;
                values[2] = shifted.z;
                values[3] = length;
                final Hooks small = new SphereFitter();
                small.setParameters(values);
                return small;
            }

            /* Scan the surface and keep the hits close enough to the origin */
            final String label = decodedStrings[48];
            final double span = 3.0d * length;
            final double precision = 0.001d;
            final int slices = 12;
            final double step = 2.0d * length / slices;
            final List<List<ScanHit>> scans = SurfaceScanner.scan(frame,
                                                                  span,
                                                                  span,
                                                                  candidates,
                                                                  label,
                                                                  0.0d,
                                                                  Derivatives.spanFactor * span / 2.0d,
                                                                  null,
                                                                  null,
                                                                  0.0d,
                                                                  linefit.outputPath,
                                                                  Tolerances.scanMode,
                                                                  step,
                                                                  0.3d * step,
                                                                  precision,
                                                                  slices,
                                                                  0.0d,
                                                                  Double.POSITIVE_INFINITY,
                                                                  Tolerances.scanLimit);
            if (CollectionUtils.isEmpty(scans)) {
                Log.logger.debug(decodedStrings[30]);
                return null;
            }
            particles = new ArrayList<>();
            for (final List<ScanHit> hits : scans) {
                if (hits == null) {
                    continue;
                }
                for (final ScanHit hit : hits) {
                    if (hit != null && !(hit.distance > maxDistance) && !CollectionUtils.isEmpty(hit.indices)) {
                        for (final Object index : hit.indices) {
                            particles.add(candidates.get((Integer) index));
                        }
                    }
                }
            }
            if (CollectionUtils.isEmpty(particles)) {
                Log.logger.debug(decodedStrings[14]);
                return null;
            }
            Derivatives.offset(center, axis, -length);
            final SphereFitter fitted = new SphereFitter();
            if (!fitted.fitPoints(particles)) {
                return null;
            }
            model = fitted;
        } else {
            final int lambdas = 100000;
            final double tolerance = 0.005d;
            particles = nearPoints;
            boolean fresh = false;
            final SphereFitter fast = new SphereFitter();
            if (!fast.fitPoints(particles)) {
                Log.logger.debug(decodedStrings[14]);
                return null;
            }
            double[] values = fast.getParameters();
            fast.computeError();
            final double vx = values[0];
            final double vy = values[1];
            final double vz = values[2];
            final double vr = values[3];
            final double dx = center.x - vx;
            final double dy = center.y - vy;
            final double dz = center.z - vz;
            if (Math.abs(Math.sqrt(dx * dx + dy * dy + dz * dz) - vr) > tolerance * vr) {
                Log.logger.debug(decodedStrings[14]);
                return null;
            }

            /*
             * Grow the point set as long as the fit keeps the origin on the
             * surface; stop after too many worse fits.
             */
            final int patience = 10;
            int misses = 0;
            Hooks bottom = fast;
            while (!fresh) {
                final Hooks leaf = expandCandidates(expander,
                                                   lambdas,
                                                   particles,
                                                   bottom,
                                                   target);
                if (leaf == null) {
                    fresh = true;
                    break;
                }
                if (leaf.computeError() > bottom.computeError()) {
                    if (misses > patience) {
                        fresh = true;
                        break;
                    }
                    misses++;
                    continue;
                }
                values = leaf.getParameters();
                final double lx = values[0];
                final double ly = values[1];
                final double lz = values[2];
                final double lr = values[3];
                final double ox = center.x - lx;
                final double oy = center.y - ly;
                final double oz = center.z - lz;
                final double oe = Math.sqrt(ox * ox + oy * oy + oz * oz);
                if (!(Math.abs(oe - lr) > tolerance * lr)) {
                    bottom = leaf;
                }
            }
            model = bottom;
        }
        if (model == null) {
            return null;
        }

        /*
         * Reject the model if too few points lie on its surface compared to
         * the number expected for its area.
         */
        final SphereCell surface = new SphereCell(null, target);
        final double[] values = model.getParameters();
        surface.setCenter(new Vector33(values[0], values[1], values[2]), target, false);
        final double radius = values[3];
        surface.setRadius(radius, false);
        surface.update();
        final double minimumShare = 0.05d;
        final int expected = (int) (4.0d * Math.PI * radius * radius / (Tolerances.pointSpacing * Tolerances.pointSpacing));
        int instances = 0;
        for (final Particle particle : particles) {
            if (Math.abs(surface.distanceTo(particle.getPosition())) < Tolerances.surfaceTolerance) {
                instances++;
            }
        }
        if ((double) instances / expected < minimumShare) {
            Log.logger.debug(decodedStrings[25]);
            return null;
        }
        return model;
    }



    /**
     * Expands the point set by one step and fits a sphere to the points
     * lying between 0.8 and 1.2 times the radius of the given model.
     *
     * @param expander     Source of additional points.
     * @param lambdas      Size of the expansion step.
     * @param particles    Point set; the new points are added to it.
     * @param fast         Current sphere model.
     * @param context      Context of the bounding spheres.
     * @return The new model, or null if no new points were found.
     */
    private static Hooks expandCandidates(final Expander expander,
                                        final int lambdas,
                                        final List<Particle> particles,
                                        final Hooks fast,
                                        final Context context) {
        if (expander.isExhausted()) {
            return null;
        }

        expander.step(lambdas);
        final List<Particle> stratum = expander.getNewPoints();
        if (CollectionUtils.isEmpty(stratum)) {
            return null;
        }
        particles.addAll(stratum);

        final double[] values = fast.getParameters();
        final Vector33 center = new Vector33(values[0], values[1], values[2]);
        final double radius = values[3];

        /* Outer and inner spheres bounding the shell of kept points */
        final SphereCell sphere = new SphereCell(null, context);
        sphere.setCenter(center, context, false);
        final double e = radius * 1.2d;
        sphere.setRadius(e, false);
        sphere.update();
        final SphereCell boundary = new SphereCell(null, context);
        boundary.setCenter(center, context, false);
        final double f = radius * 0.8d;
        boundary.setRadius(f, false);
        boundary.update();
        final List<Particle> subset = new ArrayList<>();
        for (final Particle p : particles) {
            final double x = p.getX();
            final double y = p.getY();
            final double z = p.getZ();
            final boolean include = sphere.contains(x, y, z) && !boundary.contains(x, y, z);
            if (include) {
                subset.add(p);
            }
        }

        return SphereFitter.createSphereModel(center, radius, subset, null);
    }



    /**
     * Test of the fitting methods on generated points.
     */
    public static void main(final String[] args) {

        /* Initialize point set and choose seed */
        final Random random = new Random(0L);
        final Vector33 origin = new Vector33(1.0e2d, 0.0d, 0.0d);
        final double radius = 1.0d;
        final double focus = 4.0d * Math.PI * radius * radius;
        final double epsilon = 5.0e-3d;
        final int number = (int) (focus / (epsilon * epsilon));
        final double estimate = 1.0e-3d;
        final double[] points = new double[3 * number];

        /* Generate random points which deviate by at most estimate */
        final double delta = 1.0;
        for (int i = 0, j = 0; i < number; ++i, j += 3) {
            final double longitude = (-0.5d + random.nextDouble())
                                   * delta
                                   * 2.0d
                                   * Math.PI;
            final double latitude = (-0.5d + random.nextDouble()) * delta * Math.PI;
            final double deviation = estimate
                                   * (-0.5d + random.nextDouble())
                                   * 2.0d;
            points[j + 0] = origin.x
                            + (radius + deviation)
                            * Math.cos(longitude)
                            * Math.cos(latitude);
            points[j + 1] = origin.y
                           + (radius + deviation)
                           * Math.sin(longitude)
                           * Math.cos(latitude);
            points[j + 2] = origin.z
                           + (radius + deviation)
                           * Math.sin(latitude);
        }

        System.out.println(decodedStrings[1]);
        final PropertyMap eSphere = SphereFitter.findSphere(points, number);
        if (eSphere == null) {
            System.out.println(decodedStrings[17]);
        }

        if (eSphere != null) {
            eSphere.getBoolean(decodedStrings[24], false);
            final Vector33 eCenter = (Vector33) eSphere.get(decodedStrings[49]);
            final double eRadius = eSphere.getDouble(decodedStrings[8], 0.0d);
            final double eError = eSphere.getDouble(decodedStrings[45], 0.0d);
            System.out.println(new StringBuilder(decodedStrings[37]).append(eCenter)
                             .append(decodedStrings[51])
                             .append(eRadius)
                             .append(decodedStrings[9])
                             .append(eError)
                             .toString());
        }

        System.out.println(decodedStrings[50]);
        final PropertyMap qSphere = SphereFitter.fitQuadric(points, number);
        if (qSphere == null) {
            System.out.println(decodedStrings[27]);
        }

        if (qSphere != null) {
            qSphere.getBoolean(decodedStrings[24], false);
            final Vector33 eCenter = (Vector33) qSphere.get(decodedStrings[49]);
            final double eRadius = qSphere.getDouble(decodedStrings[8], 0.0d);
            final double eError = qSphere.getDouble(decodedStrings[45], 0.0d);
            System.out.println(new StringBuilder(decodedStrings[7]).append(eCenter)
                             .append(decodedStrings[66])
                             .append(eRadius)
                             .append(decodedStrings[43])
                             .append(eError)
                             .toString());
        }

        System.out.println(decodedStrings[36]);
        final List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < number; ++i) {
            particles.add(new SimpleParticle(points[3 * i + 0], points[3 * i + 1], points[3 * i + 2]));
        }
        System.out.println(decodedStrings[47]);


        /* Sphere through the first four points */
        final List<Particle> eParticles = new ArrayList<>();
        eParticles.add(particles.get(0));
        eParticles.add(particles.get(1));
        eParticles.add(particles.get(2));
        eParticles.add(particles.get(3));
        final SphereFitter fast1 = new SphereFitter();
        fast1.fitPoints(eParticles);

        if (fast1 != null) {
            final double[] values = fast1.getParameters();
            final Vector33 center1 = new Vector33(values[0], values[1], values[2]);
            final double radius1 = values[3];
            final Hooks bottom = SphereFitter.createSphereModel(center1, radius1, eParticles, null);
            bottom.computeError();
            final double[] refined = bottom.getParameters();
            final double xf = refined[0];
            final double yf = refined[1];
            final double zf = refined[2];
            final double rf = refined[3];
            Log.logger.debug(new StringBuilder(decodedStrings[7]).append(xf)
                           .append(decodedStrings[59])
                           .append(yf)
                           .append(decodedStrings[28])
                           .append(zf)
                           .append(decodedStrings[66])
                           .append(rf)
                           .append(decodedStrings[43])
                           .append(fast1.computeError())
                           .toString());
        }

        System.out.println(decodedStrings[4]);
        final SphereFitter mSphere = new SphereFitter();
        mSphere.fitPoints(particles);

        if (mSphere != null) {
            final double[] values = mSphere.getParameters();
            final double xf = values[0];
            final double yf = values[1];
            final double zf = values[2];
            final double rf = values[3];
            Log.logger.debug(new StringBuilder(decodedStrings[7]).append(xf)
                           .append(decodedStrings[28])
                           .append(yf)
                           .append(decodedStrings[28])
                           .append(zf)
                           .append(decodedStrings[66])
                           .append(rf)
                           .append(decodedStrings[43])
                           .append(mSphere.computeError())
                           .toString());
        }

        System.out.println(decodedStrings[34]);
        final List<Particle> errorParticles = new ArrayList<>();
        errorParticles.add(new SimpleParticle(-20.933936501996442, 0.9287282470814026, 6.548711827855398));
        errorParticles.add(new SimpleParticle(-21.51858421167419, 0.011133721687282216, 6.598995239586808));
        errorParticles.add(new SimpleParticle(-19.81517871410115, 0.1546376737120947, 5.849390354664491));
        errorParticles.add(new SimpleParticle(-23.537619431789544, 0.002103257255721802, 3.064570158566127));
        final SphereFitter esSphere = new SphereFitter();
        esSphere.fitPoints(errorParticles);
        final double[] eVec = esSphere.parameters;
        final double eCx = eVec[0];
        final double eCy = eVec[1];
        final double eCz = eVec[2];
        final double eR = eVec[3];
        final String eEq = new StringBuilder(decodedStrings[16]).append(eCx)
                                              .append(decodedStrings[28])
                                              .append(eCy)
                                              .append(decodedStrings[28])
                                              .append(eCz)
                                              .append(decodedStrings[41])
                                              .append(eR)
                                              .append(decodedStrings[43])
                                              .append(esSphere.error)
                                              .toString();
        String errors = decodedStrings[29];
        int bCount = 0;
        for (final Particle errorParticle : errorParticles) {
            final double eX = errorParticle.getX();
            final double eY = errorParticle.getY();
            final double eZ = errorParticle.getZ();
            final double e = Derivatives.distance(eX, eY, eZ, eCx, eCy, eCz);
            final double delta0 = Math.abs(e - eR);
            if (delta0 > 0.001d) {
                errors += " " + delta0;
                bCount++;
            }
        }
        if (bCount > 0) {
            System.out.println(eEq);
            System.out.println(errors);
        }

        /* Spheres through four random points of a known sphere */
        final int iterations = 1000;
        final double sphereRadius = 20.0d;
        final double centerX = -500.0d;
        final double centerY = 1000.0d;
        final double centerZ = 20.0d;
        System.out.println(new StringBuilder(decodedStrings[39]).append(sphereRadius)
                .append(decodedStrings[46])
                .append(centerX)
                .append(decodedStrings[28])
                .append(centerY)
                .append(decodedStrings[28])
                .append(centerZ)
                .append("").toString());
        for (int j = 0; j < iterations; ++j) {
            final long seed = j;
            final Random random2 = new Random(seed);
            final List<Particle> stuff = new ArrayList<>();
            for (int i = 0; i < 4; ++i) {
                final double a = (-0.5d + random2.nextDouble()) * 2.0d * Math.PI;
                final double b = (-0.5d + random2.nextDouble()) * Math.PI;
                stuff.add(new SimpleParticle(centerX + sphereRadius * Math.cos(a) * Math.cos(b),
                                             centerY + sphereRadius * Math.sin(a) * Math.cos(b),
                                             centerZ + sphereRadius * Math.sin(b)));
            }
            final SphereFitter randomFit = new SphereFitter();
            randomFit.fitPoints(stuff);
            final double[] sparkle = randomFit.parameters;
            final double cx0 = sparkle[0];
            final double cy0 = sparkle[1];
            final double cz0 = sparkle[2];
            final double er0 = sparkle[3];
            final String eEa = new StringBuilder(decodedStrings[42]).append(seed)
                                           .append(decodedStrings[40])
                                           .append(cx0)
                                           .append(decodedStrings[28])
                                           .append(cy0)
                                           .append(decodedStrings[28])
                                           .append(cz0)
                                           .append(decodedStrings[64])
                                           .append(er0)
                                           .append(decodedStrings[43])
                                           .append(randomFit.error)
                                           .toString();
            String randomErrors = decodedStrings[18];
            int randomCount = 0;
            for (final Particle errorParticle : stuff) {
                final double eX = errorParticle.getX();
                final double eY = errorParticle.getY();
                final double eZ = errorParticle.getZ();
                final double e = Derivatives.distance(eX, eY, eZ, cx0, cy0, cz0);
                final double delta0 = Math.abs(e - er0);
                if (delta0 > 0.001d) {
                    randomErrors += " " + delta0;
                    randomCount++;
                }
            }
            if (randomCount > 0) {
                System.out.println(eEa);
                System.out.println(randomErrors);
            }
        }
        System.out.println(decodedStrings[35]);
        final Vector33 center = new Vector33(origin.x + radius, origin.y, origin.z);
        final double cRadius = 0.01d;
        System.out.println(decodedStrings[20]);
        final Hooks sphereModel = SphereFitter.createSphereModel(center, cRadius, particles, null);
        final double error = sphereModel.computeError();
        final double[] values = sphereModel.getParameters();
        System.out.println(new StringBuilder(decodedStrings[7]).append(values[0])
                         .append(decodedStrings[28])
                         .append(values[1])
                         .append(decodedStrings[28])
                         .append(values[2])
                         .append(decodedStrings[66])
                         .append(values[3])
                         .append(decodedStrings[43])
                         .append(error)
                         .toString());
        System.out.println(decodedStrings[2]);
        final Context context = null;
        final Collector collector = new Collector(100, 5.0e-2d, particles, context);
        final Layer symbol = null;
        final LineFit linefit = new LineFit(true, 0.0d, 2.0d);
        linefit.setCollector(collector);
        linefit.setOrigin(new Vector33(origin.x + radius, origin.y, origin.z), context);
        linefit.direction = null;
        linefit.outputPath = Paths.get(decodedStrings[38], decodedStrings[53], decodedStrings[26]);
        final double maxRadius = 2.0d;
        final Hooks b = SphereFitter.createDetectedModel(linefit,
                                                       null,
                                                       false,
                                                       0,
                                                       symbol,
                                                       (float) maxRadius,
                                                       1,
                                                       null,
                                                      0);
        if (b != null) {
            final double[] boundingSphere = b.getParameters();
            Log.logger.debug(new StringBuilder(decodedStrings[7]).append(boundingSphere[0])
                           .append(decodedStrings[28])
                           .append(boundingSphere[1])
                           .append(decodedStrings[28])
                           .append(boundingSphere[2])
                           .append(decodedStrings[66])
                           .append(boundingSphere[3])
                           .append(decodedStrings[43])
                           .append(b.computeError())
                           .toString());
        }
        System.out.println(decodedStrings[33]);
        final Hooks b2 = SphereFitter.createDetectedModel(linefit,
                                                        null,
                                                        false,
                                                        0,
                                                        symbol,
                                                        (float) maxRadius,
                                                        2,
                                                        null,
                                                       0);
        if (b2 != null) {
            final double[] boundingSphere2 = b2.getParameters();
            Log.logger.debug(new StringBuilder(decodedStrings[7]).append(boundingSphere2[0])
                           .append(decodedStrings[28])
                           .append(boundingSphere2[1])
                           .append(decodedStrings[28])
                           .append(boundingSphere2[2])
                           .append(decodedStrings[66])
                           .append(boundingSphere2[3])
                           .append(decodedStrings[43])
                           .append(b2.computeError())
                           .toString());
        }
        System.out.println(decodedStrings[60]);
    }



    /**
     * <p>Fits the sphere to the points and sets its parameters and points.</p>
     * <p>Exactly four points give their circumsphere; more points are fitted
     * by linear least squares for the center, the radius being the root mean
     * square distance of the points to the center.</p>
     *
     * @return false if there are fewer than four points or no sphere exists.
     */
    public boolean fitPoints(final List<Particle> list) {
        if (CollectionUtils.isEmpty(list) || list.size() < 4) {
            return false;
        }
        double[] values = null;
        if (list.size() == 4) {
            final Particle v0 = list.get(0);
            final Particle v1 = list.get(1);
            final Particle v2 = list.get(2);
            final Particle v3 = list.get(3);
            values = circumsphereCoefficients(v0.getPosition(), v1.getPosition(), v2.getPosition(), v3.getPosition());
        } else {
            double cx = 0.0d;
            double cy = 0.0d;
            double cz = 0.0d;
            int number = 0;
            for (final Particle p : list) {
                cx += p.getX();
                cy += p.getY();
                cz += p.getZ();
                number++;
            }
            cx /= number;
            cy /= number;
            cz /= number;
            final double[][] u = new double[3][3];
            final double[][] a1 = new double[3][1];
            for (final Particle p : list) {
                final double x = p.getX();
                final double y = p.getY();
                final double z = p.getZ();
                final double sum = x * x + y * y + z * z;
                u[0][0] += x * (x - cx);
                u[0][1] += x * (y - cy);
                u[0][2] += x * (z - cz);

                u[1][0] += y * (x - cx);
                u[1][1] += y * (y - cy);
                u[1][2] += y * (z - cz);

                u[2][0] += z * (x - cx);
                u[2][1] += z * (y - cy);
                u[2][2] += z * (z - cz);

                a1[0][0] += sum * (x - cx);
                a1[1][0] += sum * (y - cy);
                a1[2][0] += sum * (z - cz);
            }
            final double factor = 2.0d / number;
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 3; ++j) {
                    u[i][j] *= factor;
                }
            }
            for (int i = 0; i < 3; ++i) {
                a1[i][0] /= number;
            }
            final Matrix u2 = new Matrix(u);
            final Matrix ut = u2.transpose();
            final Matrix c = ut.times(u2).inverse().times(ut).times(new Matrix(a1));
            final double xc = c.get(0, 0);
            final double yc = c.get(1, 0);
            final double zc = c.get(2, 0);
            double radius = 0.0d;
            for (final Particle p : list) {
                final double x = p.getX();
                final double y = p.getY();
                final double z = p.getZ();
                radius += (x - xc) * (x - xc)
                        + (y - yc) * (y - yc)
                        + (z - zc) * (z - zc);
            }
            values = makeVector4(xc, yc, zc, Math.sqrt(radius / number));
        }
        if (values != null) {
            setParameters(values);
            assignPoints(list, null);
            return true;
        } else {
            return false;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getParameterCount() {
        return 4;
    }


    /**
     * Finds the circumsphere of the tetrahedron with the given corners from
     * the determinants of the linear system of the sphere equation.
     *
     * @param w1  First corner of the tetrahedron.
     * @param w2  Second corner of the tetrahedron.
     * @param w3  Third corner of the tetrahedron.
     * @param w4  Fourth corner of the tetrahedron.
     * @return (x0,y0,z0,R) with center and radius of the circumsphere, or null
     * if the points are coplanar or no real sphere exists.
     */
    private static double[] circumsphereCoefficients(final Vector33 w1,
                                             final Vector33 w2,
                                             final Vector33 w3,
                                             final Vector33 w4) {
        final double x1 = w1.x;
        final double y1 = w1.y;
        final double z1 = w1.z;
        final double x2 = w2.x;
        final double y2 = w2.y;
        final double z2 = w2.z;
        final double x3 = w3.x;
        final double y3 = w3.y;
        final double z3 = w3.z;
        final double x4 = w4.x;
        final double y4 = w4.y;
        final double z4 = w4.z;
        final double p1 = x1 * x1 + y1 * y1 + z1 * z1;
        final double p2 = x2 * x2 + y2 * y2 + z2 * z2;
        final double p3 = x3 * x3 + y3 * y3 + z3 * z3;
        final double p4 = x4 * x4 + y4 * y4 + z4 * z4;

        /* One point per row */
        final Transform r1 = new Transform();
        r1.m00 = x1;
        r1.m01 = y1;
        r1.m02 = z1;
        r1.m03 = 1.0d;
        r1.m10 = x2;
        r1.m11 = y2;
        r1.m12 = z2;
        r1.m13 = 1.0d;
        r1.m20 = x3;
        r1.m21 = y3;
        r1.m22 = z3;
        r1.m23 = 1.0d;
        r1.m30 = x4;
        r1.m31 = y4;
        r1.m32 = z4;
        r1.m33 = 1.0d;

        final Transform r2 = new Transform();
        r2.m00 = p1;
        r2.m01 = y1;
        r2.m02 = z1;
        r2.m03 = 1.0d;
        r2.m10 = p2;
        r2.m11 = y2;
        r2.m12 = z2;
        r2.m13 = 1.0d;
        r2.m20 = p3;
        r2.m21 = y3;
        r2.m22 = z3;
        r2.m23 = 1.0d;
        r2.m30 = p4;
        r2.m31 = y4;
        r2.m32 = z4;
        r2.m33 = 1.0d;

        final Transform r3 = new Transform();
        r3.m00 = p1;
        r3.m01 = x1;
        r3.m02 = z1;
        r3.m03 = 1.0d;
        r3.m10 = p2;
        r3.m11 = x2;
        r3.m12 = z2;
        r3.m13 = 1.0d;
        r3.m20 = p3;
        r3.m21 = x3;
        r3.m22 = z3;
        r3.m23 = 1.0d;
        r3.m30 = p4;
        r3.m31 = x4;
        r3.m32 = z4;
        r3.m33 = 1.0d;

        final Transform r4 = new Transform();
        r4.m00 = p1;
        r4.m01 = x1;
        r4.m02 = y1;
        r4.m03 = 1.0d;
        r4.m10 = p2;
        r4.m11 = x2;
        r4.m12 = y2;
        r4.m13 = 1.0d;
        r4.m20 = p3;
        r4.m21 = x3;
        r4.m22 = y3;
        r4.m23 = 1.0d;
        r4.m30 = p4;
        r4.m31 = x4;
        r4.m32 = y4;
        r4.m33 = 1.0d;

        final Transform r5 = new Transform();
        r5.m00 = p1;
        r5.m01 = x1;
        r5.m02 = y1;
        r5.m03 = z1;
        r5.m10 = p2;
        r5.m11 = x2;
        r5.m12 = y2;
        r5.m13 = z2;
        r5.m20 = p3;
        r5.m21 = x3;
        r5.m22 = y3;
        r5.m23 = z3;
        r5.m30 = p4;
        r5.m31 = x4;
        r5.m32 = y4;
        r5.m33 = z4;

        /* Compute respective signed determinants */
        final double a = r1.determinant();
        final double b = -r2.determinant();
        final double c = r3.determinant();
        final double d = -r4.determinant();
        final double e = r5.determinant();

        /* Coplanar points have no circumsphere */
        if (Math.abs(a) < Tolerances.epsilon) {
            return null;
        }

        final double x0 = -b / (2.0d * a);
        final double y0 = -c / (2.0d * a);
        final double z0 = -d / (2.0d * a);
        final double dis = b * b + c * c + d * d - (4.0d * a * e);
        final double q = dis / (4.0d * a * a);
        return q < 0 ? null : makeVector4(x0, y0, z0, Math.sqrt(q));
    }

    /**
     * Computes where the ray starting at 'origin' in direction 'direction'
     * first hits the sphere with the given center and radius.
     *
     * @param origin position of the ray emitter
     * @param direction direction of the ray
     * @param center center position of the sphere
     * @param radius radius of the sphere
     * @return the hit position and the outward sphere normal there, or null
     * if the ray misses the sphere.
     */

    public static Intersection intersectRay(final Vector33 origin,
                                          final Vector3 direction,
                                          final Vector33 center,
                                          final double radius)
    {

        final double distance = SphereFitter.raySphereDistance(
                origin.x,
                origin.y,
                origin.z,
                direction.x,
                direction.y,
                direction.z,
                center.x,
                center.y,
                center.z,
                radius);
        if(distance == Double.POSITIVE_INFINITY) {
            return null; // return null on non-hit
        }

        //create the coordinates of the hit point
        final double hx = origin.x + distance*direction.x;
        final double hy = origin.y + distance*direction.y;
        final double hz = origin.z + distance*direction.z;

        //create the normal vector which is pointing outwards at the
        //hit point
        final double nx = (hx - center.x)/radius;
        final double ny = (hy - center.y)/radius;
        final double nz = (hz - center.z)/radius;

        final Intersection hit =  new Intersection();
        hit.setPosition((float) hx, (float) hy, (float) hz, 0);
        hit.setNormal(Highlight.create(nx, ny, nz, 10));
        return hit;
    }


    /**
     * <p>Distance along a ray with unit direction to its nearest
     * intersection with a sphere that is not behind the ray origin.</p>
     *
     * @param originX X coordinate of the ray origin
     * @param originY Y coordinate of the ray origin
     * @param originZ Z coordinate of the ray origin
     * @param directionX X coordinate of the ray direction
     * @param directionY Y coordinate of the ray direction
     * @param directionZ Z coordinate of the ray direction
     * @param centerX X coordinate of the sphere center
     * @param centerY Y coordinate of the sphere center
     * @param centerZ Z coordinate of the sphere center
     * @param radius radius of the sphere
     * @return distance to the sphere, or Double.POSITIVE_INFINITY if no hit
     */

    public static double raySphereDistance(
            final double originX, final double originY, final double originZ,
            final double directionX, final double directionY, final double directionZ,
            final double centerX, final double centerY, final double centerZ,
            final double radius)
    {
        //vector v is the difference between the
        //ray's position and the sphere's position
        final double vx = originX - centerX;
        final double vy = originY - centerY;
        final double vz = originZ - centerZ;

        //b is the scalar product (directionVector * v)
        final double b = directionX*vx + directionY*vy + directionZ*vz;
        final double discriminant = b*b - (vx*vx + vy*vy + vz*vz - radius*radius);
        if (discriminant < 0.0d) {
            return Double.POSITIVE_INFINITY;
        }
        final double root = Math.sqrt(discriminant);

        //the two possible intersection points, ignoring those behind the ray
        double t0 = -b - root;
        if (t0 < 0.0d) {
            t0 = Double.POSITIVE_INFINITY;
        }
        double t1 = -b + root;
        if (t1 < 0.0d) {
            t1 = Double.POSITIVE_INFINITY;
        }
        final double rt = Math.min(t0, t1);
        if (rt == Double.POSITIVE_INFINITY) {
            return Double.POSITIVE_INFINITY;
        }
        return rt;
    }


    /**
     * Determines whether a point lies within a given distance of a bounds box.
     *
     * @param bs    Bounds object.
     * @param x     X coordinate of the test point.
     * @param y     Y coordinate of the test point.
     * @param z     Z coordinate of the test point.
     * @param limit Tolerance of offset relative to box.
     * @return True if the test point lies within the given distance of the
     * bounds box, false otherwise.
     */
    public static boolean isInsideBox(final BoundsGroup bs,
                                    final double x,
                                    final double y,
                                    final double z,
                                    final double limit) {
        final Vector33 min = new Vector33();
        final Vector33 max = new Vector33();
        bs.getBounds(min, max);
        final double limit2 = limit * limit;
        double distance2 = 0.0d;
        final double[] point = new double[3];
        point[0] = x;
        point[1] = y;
        point[2] = z;
        final double[] mins = new double[3];
        mins[0] = (float) min.x;
        mins[1] = (float) min.y;
        mins[2] = (float) min.z;
        final double[] maxs = new double[3];
        maxs[0] = (float) max.x;
        maxs[1] = (float) max.y;
        maxs[2] = (float) max.z;
        for (int i = 0; i < 3; ++i) {
            if (point[i] < mins[i]) {
                distance2 += (point[i] - mins[i]) * (point[i] - mins[i]);
            } else if (point[i] > maxs[i]) {
                distance2 += (point[i] - maxs[i]) * (point[i] - maxs[i]);
            }
        }
        return distance2 <= limit2;
    }



    private static final String[] decodedStrings;

    static {
        final String[] strings = new String[68];
        int index = 0;

        /* First table: length-prefixed chunks decoded with seed 61 */
        String table = "";
        int length = table.length();
        int chunkLength = 8;
        int start = -1;
        while (true) {
            start++;
            strings[index++] = decodeChunk(table.substring(start, start + chunkLength), 61);
            start += chunkLength;
            if (start >= length) {
                break;
            }
            chunkLength = table.charAt(start);
        }

        /* Second table: length-prefixed chunks decoded with seed 5 */
        table = "";
        length = table.length();
        chunkLength = 11;
        start = -1;
        while (true) {
            start++;
            strings[index++] = decodeChunk(table.substring(start, start + chunkLength), 5);
            start += chunkLength;
            if (start >= length) {
                break;
            }
            chunkLength = table.charAt(start);
        }
        decodedStrings = strings;
    }

    private static String decodeChunk(final String chunk, final int seed) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 7) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
