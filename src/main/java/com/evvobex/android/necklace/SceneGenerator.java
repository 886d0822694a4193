/*
 * Builds a random closed path on a grid of colCount by rowCount cells. It starts from a random
 * cell and keeps appending candidate segments until the path returns to that cell. Cells are
 * numbered row by row from 1 and linked to their four neighbours in an adjacency matrix. Each step
 * copies that matrix, cuts out the cells the path already uses, and runs a breadth-first wave from
 * each candidate's end to measure how far it lies from the start. Candidates that leave the grid,
 * fail their constraints, cross the path or cannot get back are dropped, and the farthest one of a
 * randomly drawn colour is appended.
 */
package com.evvobex.android.necklace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SceneGenerator {
  
  static boolean white = false;
  static int counter = 0;
  private int rowCount;
  private int colCount;
  /**
   * Grid adjacency: entry [a][b] is 1 when zero-based nodes a and b are side-by-side cells; built
   * once per generate call and not changed afterwards.
   */
  private int[][] matrix;
  /**
   * Copy of matrix with the path's interior cells cut off, rebuilt at the start of every step.
   */
  private int[][] tempMatrix;
  /**
   * Per-candidate copy of tempMatrix that also cuts the candidate's newest interior cells; the
   * wave runs over this one.
   */
  private int[][] forUpdate;
  /**
   * Wave level per zero-based node, -1 while unreached.
   */
  private int[] nodeWave;
  private int nodeCount;
  private List<ScenePoint> scenePoints;
  private Random random = new Random(System.currentTimeMillis());
  List<ScenePoint> currentChain = new ArrayList<ScenePoint>();
  private ScenePoint currentPoint;
  private ScenePoint endPoint;
  Random chooser = new Random(System.currentTimeMillis());

  /**
   * Returns true once the path closes on its start cell, false as soon as a step has no usable
   * candidate; each call starts a fresh path.
   */
  public boolean generate(int rowCount, int colCount) {
    this.rowCount = rowCount;
    this.colCount = colCount;
    this.scenePoints = new ArrayList<ScenePoint>();
    nodeCount = rowCount*colCount;
    nodeWave = new int[nodeCount];
    createMatrix();
    findInitialPoints();
    return process();
  }

  public List<ScenePoint> getScenePoints() {
    return scenePoints;
  }

  public ScenePoint getCurrentPoint() {
    return currentPoint;
  }

  private boolean process() {
    while (true) {
      initTempMatrix();
      List<Option> options = findOptions();
      Option option = findBestOption(options);
      if (option == null) {
        return false;
      }
      applyOption(option);
      if (currentPoint.equals(endPoint)) {
        return true;
      }
    }
  }

  private void applyOption(Option option) {
    if (scenePoints.isEmpty()) {
      scenePoints.addAll(option.getPoints());
    } else {
      // An option's first point is the path's current last point, so its type is written onto that
      // existing point instead of adding a duplicate.
      scenePoints.get(scenePoints.size() - 1).setType(option.getPoints().get(0).getType());
      scenePoints.addAll(option.getPoints().subList(1, option.getPoints().size()));
    }
    ScenePoint p = scenePoints.get(scenePoints.size() - 1);
    // Copies the coordinates into the shared currentPoint object rather than replacing it.
    currentPoint.setValue(p.x, p.y);
  }

  /**
   * Sorts by distance back to the start, longest first, with ties broken by the larger
   * maxDistance. It then prefers the first option of a randomly chosen type, white or black, with
   * equal odds.
   */
  private Option findBestOption(List<Option> options) {
    Collections.sort(options, new Comparator<Option>() {
      @Override
      public int compare(Option o1, Option o2) {
        if (o1.getDistance() == o2.getDistance()) {
          return o1.getMaxDistance() > o2.getMaxDistance() ? -1 : 1;
        }
        return o1.getDistance() > o2.getDistance() ? -1 : 1;
      }
    });
    
    int randInt = chooser.nextInt(2);
    int type;
    if (randInt == 0) {
      type = NecklaceConstants.POINT_BLACK;
    } else {
      type = NecklaceConstants.POINT_WHITE;
    }
    for (Option option : options) {
      if (option.getType() == type) {
        return option;
      }
    }
    white = white ? false : true;
    // When no option has the drawn type, the top-ranked option of any type is used; null only when
    // every candidate was dropped.
    return options.isEmpty() ? null : options.get(0);
  }

  private List<Option> findOptions() {
    List<Option> options = new ArrayList<Option>();
    options.addAll(OptionsBuilder.createEmptyOptions(this));
    options.addAll(OptionsBuilder.createWhiteOptions(this));
    options.addAll(OptionsBuilder.createBlackOptions(this));
    removeIncorrectOptions(options);
    findDistances(options);

    return options;
  }

  private void findDistances(List<Option> options) {
    for (Iterator<Option> iterator = options.iterator(); iterator.hasNext();) {
      Option o = iterator.next();
      findDistance(o);
      // Unreachable candidates are dropped. pathLength is the point count after merging: for
      // example, 5 existing points and a 3-point option give 4 + 3 = 7.
      if (o.getDistance() == -1) {
        iterator.remove();
      }
      o.setPathLength((scenePoints.isEmpty() ? 0 : scenePoints.size() - 1) + o.getPoints().size());
    }
  }

  private void findDistance(Option option) {
    currentChain.clear();
    currentChain.addAll(scenePoints);
    if (!scenePoints.isEmpty()) {
      currentChain.addAll(option.getPoints().subList(1, option.getPoints().size()));
    } else {
      currentChain.addAll(option.getPoints());
    }
    // Drops the path start and the candidate's end so both stay linked in the graph, since the
    // wave needs them as its endpoints.
    currentChain = (currentChain.size() > 2) ? currentChain.subList(1, currentChain.size() - 1) : new ArrayList<ScenePoint>();
    updateMatrix();
    
    ScenePoint start;
    if (scenePoints.isEmpty()) {
      start = option.getPoints().get(0);
    } else {
      start = scenePoints.get(0);
    }
    ScenePoint end = option.getLastPoint();
    // Node numbers are one-based, so subtracting 1 gives array indices.
    int m = convertFromPointToNode(start) - 1;
    int n = convertFromPointToNode(end) - 1;
    int i,j,k;
    
    // Wave propagation from the end node over the adjacency matrix
    for (i = 0; i < nodeCount; i++) {
      nodeWave[i] = -1;
    }
    nodeWave[n] = 0;
    // Each round gives level i + 1 to unvisited neighbours of level-i nodes, and nodeCount - 1
    // rounds cover the longest possible shortest path. On a 2 by 2 grid ending at node 4, nodes 2
    // and 3 get 1 and node 1 gets 2.
    for (i = 0; i < nodeCount - 1; i++) {
      for (j = 0; j < nodeCount; j++) {
        if (nodeWave[j] == i) {
          for (k = 0; k < nodeCount; k++) {
            if (j != k) {
              if (forUpdate[j][k] == 1 && nodeWave[k] == -1) {
                nodeWave[k] = i + 1;
              }
            }
          }
        }
      }
    }
    // Distance is the step count from the candidate's end back to the start, or -1 if cut off;
    // maxDistance is the farthest level reached, used as the tie-breaker.
    option.setDistance(nodeWave[m]);
    int maxValue = -1;
    for (i = 0; i < nodeCount; i++) {
      maxValue = Math.max(maxValue, nodeWave[i]);
    }
    option.setMaxDistance(maxValue);
  }

  private void initTempMatrix() {
    for (int i = 0; i < nodeCount; i++) {
      System.arraycopy(matrix[i], 0, tempMatrix[i], 0, nodeCount);
    }
    // Skips the first and last points: the start must stay reachable as the target, and the last
    // is where the next segment attaches.
    for (int i = 1; i < scenePoints.size() - 1; i++) {
      int t = convertFromPointToNode(scenePoints.get(i));
      setValue(tempMatrix, t, 0);
    }
  }

  private void updateMatrix() {
    for (int i = 0; i < nodeCount; i++) {
      System.arraycopy(tempMatrix[i], 0, forUpdate[i], 0, nodeCount);
    }
    int k = 0;
    // Walks the chain from its end; k hits 5 after four cuts, so only the last four interior
    // points are cut here, and earlier ones rely on tempMatrix.
    for (int i = currentChain.size() - 1; i >= 0; i--) {
      ++k;
      if (k >= 5) {
        break;
      }
      int t = convertFromPointToNode(currentChain.get(i));
      setValue(forUpdate, t, 0);
    }
  }

  private int convertFromPointToNode(ScenePoint p) {
    // Example with colCount 4: point (2,3) maps to 2*4 + 2 = 10.
    return (p.y - 1)*colCount + p.x;
  }

  /**
   * Takes a zero-based index. With colCount 4, t = 9 gives node 10, y = 2, x = 2, so the point is
   * (2,3); t = 7 gives node 8, x = 0, so the point is (4,2).
   */
  private ScenePoint convertFromNodeToPoint(int t, ScenePoint p) {
    int y = (t + 1) / colCount;
    int x = (t + 1) % colCount;
    if (x != 0) {
      y++;
    } else {
      x = colCount;
    }
    p.setValue(x, y);
    return p;
  }

  private void removeIncorrectOptions(List<Option> options) {
    for (Iterator<Option> iterator = options.iterator(); iterator.hasNext();) {
      Option option = iterator.next();
      for (ScenePoint p : option.getPoints()) {
        if (p.x < 1 || p.y < 1 || p.x > colCount || p.y > rowCount) {
          iterator.remove();
          break;
        }
      }
    }

    for (Iterator<Option> iterator = options.iterator(); iterator.hasNext();) {
      Option option = iterator.next();
      if (!checkConstraint(option)) {
        iterator.remove();
      }
    }

    for (Iterator<Option> iterator = options.iterator(); iterator.hasNext();) {
      Option option = iterator.next();
      boolean remove = false;
      // Only interior path points count, so an option may touch the start cell to close the loop
      // and the current cell as its own first point.
      for (int i = 1; i < scenePoints.size() - 1 && !remove; i++) {
        for (int j = 0; j < option.getPoints().size(); j++) {
          if (scenePoints.get(i).equals(option.getPoints().get(j))) {
            iterator.remove();
            remove = true;
            break;
          }
        }
      }
    }
  }

  /**
   * Each constraint is matched backwards from the path's second-to-last point; with path A,B,C,D
   * the constraint [C,B] matches. Any full match passes, but a constraint not shorter than the
   * path rejects the option at once.
   */
  private boolean checkConstraint(Option option) {
    if (option.getConstraints().isEmpty()) return true;
    for (List<ScenePoint> constraint : option.getConstraints()) {
      if (constraint.size() >= scenePoints.size()) return false;
      boolean mismatch = false;
      for (int i = 0, j = scenePoints.size() - 2; i < constraint.size(); i++, j--) {
        if (!constraint.get(i).equals(scenePoints.get(j))) {
          mismatch = true;
        }
      }
      if (!mismatch) {
        return true;
      }
    }
    return false;
  }

  private void findInitialPoints() {
    // Start cell is uniform over 1..colCount and 1..rowCount, and the path must end there.
    int x = random.nextInt(colCount) + 1;
    int y = random.nextInt(rowCount) + 1;

    currentPoint = new ScenePoint(x, y);
    endPoint = new ScenePoint(x, y);
  }

  private void createMatrix() {
    // Three nodeCount-squared arrays: a 10 by 10 grid needs three 100 by 100 int tables.
    matrix = new int[nodeCount][nodeCount];
    tempMatrix = new int[nodeCount][nodeCount];
    forUpdate = new int[nodeCount][nodeCount];
    // Инициализация нулями.
    for (int i = 0; i < nodeCount; i++) {
      for (int j = 0; j < nodeCount; j++) {
        matrix[i][j] = 0;
      }
    }
    // Построение матрицы смежности.
    for (int i = 1; i <= nodeCount; i++) {
      setValue(matrix, i, 1);
    }

  }

  /**
   * i is a one-based node; each existing up, down, left and right neighbour gets value in both
   * directions.
   */
  private void setValue(int[][] m, int i, int value) {
    int up = i - colCount;
    int left = i - 1;
    int right = i + 1;
    int down = i + colCount;
    if (up > 0) {
      m[i - 1][up - 1] = value;
      m[up - 1][i - 1] = value;
    }
    if (down <= nodeCount) {
      m[i - 1][down - 1] = value;
      m[down - 1][i - 1] = value;
    }
    // Node i is in the first column when (i - 1) % colCount is 0 and in the last when i % colCount
    // is 0; with colCount 4, node 5 has no left neighbour but has right neighbour 6.
    if ((i - 1) % colCount != 0) {
      m[i - 1][left - 1] = value;
      m[left - 1][i - 1] = value;
    }
    if (i % colCount != 0) {
      m[i - 1][right - 1] = value;
      m[right - 1][i - 1] = value;
    }
  }

  public void printStat() {
    int elements = 0;
    for (ScenePoint p : scenePoints) {
      if (p.getType() != NecklaceConstants.POINT_EMPTY) {
        elements++;
      }
    }
    System.out.println("Elements: " + elements);
  }

  /**
   * Counts path points whose type is not empty.
   */
  public int getPearlCount() {
    int elements = 0;
    for (ScenePoint p : scenePoints) {
      if (p.getType() != NecklaceConstants.POINT_EMPTY) {
        elements++;
      }
    }
    return elements;
  }
}
