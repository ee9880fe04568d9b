/*
 * Keeps one constraint row's coefficients, keyed by solver variable id, in a linked list threaded
 * through three parallel arrays. put and addToValue walk the list either to update a matching node
 * or to find where a new node belongs. They then take a slot (the one after tail, a freed slot, or
 * the first slot of doubled arrays) and link it in. Removing a coefficient, or letting it sum to
 * zero, unlinks the node, marks its slot -1 and, while hasMissingIndex is set, points tail at it.
 * Each insert and removal keeps the variable's usageCount and its addToRow/removeFromRow link to
 * owner in step with the list.
 */
package solver;

import androidx.activity.result.StringBuilders;

import java.util.Arrays;

import text.StringFormat;

/**
 * Sparse row of coefficients, kept as a linked list over parallel arrays and sorted by ascending
 * variable id. A slot whose variableIndices entry is -1 is free. While hasMissingIndex is set,
 * tail points at a slot to try reusing; otherwise the next slot is tail + 1.
 */
public final class ArrayLinkedVariables implements ArrayRow.Variables {
    /**
     * Row handed to addToRow and removeFromRow whenever a variable enters or leaves this list, so
     * each variable can track the rows that use it.
     */
    public final ArrayRow owner;
    /**
     * Its variables array, cast to SolverVariable[], is indexed by the stored ids to turn a slot
     * back into a variable.
     */
    public final LinearSystem cache;
    /**
     * Number of linked nodes; walks also stop after this many steps, and when it equals the array
     * length the free-slot search is skipped.
     */
    public int currentSize = 0;
    /**
     * Starts at 8 slots and doubles whenever no free slot is left: 8, 16, 32.
     */
    public int maxCapacity = 8;
    /**
     * Variable id held in each slot, or -1 once the slot is freed by remove or by a sum snapped to
     * zero.
     */
    public int[] variableIndices = new int[8];
    /**
     * Slot of the following node, with -1 ending the list.
     */
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * First slot of the list, or -1 when empty.
     */
    public int head = -1;
    public int tail = -1;
    /**
     * Set once the arrays fill or tail runs past the end; from then on slot choice starts at tail
     * instead of tail + 1.
     */
    public boolean hasMissingIndex = false;

    public ArrayLinkedVariables(ArrayRow arrayRow, LinearSystem cache) {
        this.owner = arrayRow;
        this.cache = cache;
    }

    /**
     * Finds a coefficient by its position in the list, not by slot, so position 0 is whatever node
     * head names, and the cost grows with the position.
     */
    @Override
    public final float getValueAt(int index) {
        int current = head;
        // Every walk stops after currentSize nodes as well as at -1.
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (j == index) {
                return values[current];
            }
            current = nextIndices[current];
        }
        // An absent position reads as 0, matching the rule that zero coefficients are never
        // stored.
        return 0.0f;
    }

    /**
     * Looks up by variable id with a linear walk; a variable not in the row reads as 0.
     */
    @Override
    public final float getValue(SolverVariable solverVariable) {
        int current = head;
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (variableIndices[current] == solverVariable.id) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0.0f;
    }

    /**
     * Substitutes a row for its defining variable: takes this row's coefficient c for
     * arrayRow.variable, drops that variable, then adds c times each coefficient of arrayRow. For
     * example, with x at 2 here and x's row holding y 3 and z -1, y gains 6, z gains -2, and 2 is
     * returned. If the variable is absent, c is 0 and every add falls under the 0.001 cutoff, so
     * nothing changes.
     */
    @Override
    public final float updateFromRow(ArrayRow arrayRow, boolean detach) {
        float value = getValue(arrayRow.variable);
        remove(arrayRow.variable, detach);
        ArrayRow.Variables variables = arrayRow.variables;
        int size = variables.getSize();
        for (int i = 0; i < size; i++) {
            SolverVariable variableAt = variables.getVariableAt(i);
            addToValue(variableAt, variables.getValue(variableAt) * value, detach);
        }
        return value;
    }

    /**
     * Tells each linked variable that owner no longer uses it, then empties the list by resetting
     * head, tail, size and the reuse flag.
     */
    @Override
    public final void clear() {
        int current = head;
        for (int j = 0; current != -1 && j < currentSize; j++) {
            SolverVariable solverVariable = ((SolverVariable[]) cache.variables)[variableIndices[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(owner);
            }
            current = nextIndices[current];
        }
        head = -1;
        tail = -1;
        hasMissingIndex = false;
        currentSize = 0;
    }

    /**
     * Same id walk as getValue, answering presence instead of returning the coefficient.
     */
    @Override
    public final boolean contains(SolverVariable solverVariable) {
        int current = head;
        if (current == -1) {
            return false;
        }
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (variableIndices[current] == solverVariable.id) {
                return true;
            }
            current = nextIndices[current];
        }
        return false;
    }

    /**
     * Sets a coefficient outright, unlike addToValue, which adds to it. A new variable is counted
     * in usageCount and registered with owner, while overwriting an existing one touches neither.
     */
    @Override
    public final void put(SolverVariable solverVariable, float value) {
        // A zero coefficient is removed, never stored.
        if (value == 0.0f) {
            remove(solverVariable, true);
            return;
        }
        int current = head;
        // An empty list always restarts at slot 0.
        if (current == -1) {
            head = 0;
            values[0] = value;
            variableIndices[0] = solverVariable.id;
            nextIndices[0] = -1;
            solverVariable.usageCount++;
            solverVariable.addToRow(owner);
            currentSize++;
            if (!hasMissingIndex) {
                tail++;
                if (tail >= variableIndices.length) {
                    hasMissingIndex = true;
                    tail = variableIndices.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (variableIndices[current] == solverVariable.id) {
                values[current] = value;
                return;
            }
            // previous ends on the last node with a smaller id, so the new node is linked in and
            // the ascending order is kept.
            if (variableIndices[current] < solverVariable.id) {
                previous = current;
            }
            current = nextIndices[current];
        }
        // Pick a free slot: after the tail, a reused one, or grow the arrays
        int slot = tail + 1;
        if (hasMissingIndex) {
            // If the remembered tail slot is still in use, force the search below.
            slot = variableIndices[tail] != -1 ? variableIndices.length : tail;
        }
        // Look for a -1 slot only when the list is not full.
        if (slot >= variableIndices.length && currentSize < variableIndices.length) {
            for (int k = 0; k < variableIndices.length; k++) {
                if (variableIndices[k] == -1) {
                    slot = k;
                    break;
                }
            }
        }
        // Grow: the new slot is the old length, and tail becomes slot - 1 so that the later
        // increment lands on it.
        if (slot >= variableIndices.length) {
            slot = variableIndices.length;
            // Trace from a fresh row: eight puts fill slots 0 to 7, leaving tail at 7 and, at
            // currentSize 8, hasMissingIndex set. The ninth put finds slot 7 in use and no search
            // allowed. It grows the arrays to 16 and takes slot 8, and the increment below moves
            // tail to 8.
            maxCapacity *= 2;
            hasMissingIndex = false;
            tail = slot - 1;
            values = Arrays.copyOf(values, maxCapacity);
            variableIndices = Arrays.copyOf(variableIndices, maxCapacity);
            nextIndices = Arrays.copyOf(nextIndices, maxCapacity);
        }
        // The slot is filled before it is linked; previous equal to -1 means every stored id is
        // larger, so the node becomes the new head.
        variableIndices[slot] = solverVariable.id;
        values[slot] = value;
        if (previous != -1) {
            nextIndices[slot] = nextIndices[previous];
            nextIndices[previous] = slot;
        } else {
            nextIndices[slot] = head;
            head = slot;
        }
        solverVariable.usageCount++;
        solverVariable.addToRow(owner);
        currentSize++;
        if (!hasMissingIndex) {
            tail++;
        }
        // Filling every slot switches to reuse mode, so the next insert tests tail rather than
        // stepping past the end.
        if (currentSize >= variableIndices.length) {
            hasMissingIndex = true;
        }
        if (tail >= variableIndices.length) {
            hasMissingIndex = true;
            tail = variableIndices.length - 1;
        }
    }

    /**
     * Adds to a coefficient, creating the node when it is absent; updateFromRow relies on this to
     * merge a substituted row term by term.
     */
    @Override
    public final void addToValue(SolverVariable solverVariable, float value, boolean detach) {
        // Changes smaller than 0.001 in size are ignored. For example, adding 0.0005 does nothing.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        int current = head;
        if (current == -1) {
            head = 0;
            values[0] = value;
            variableIndices[0] = solverVariable.id;
            nextIndices[0] = -1;
            solverVariable.usageCount++;
            solverVariable.addToRow(owner);
            currentSize++;
            if (!hasMissingIndex) {
                tail++;
                if (tail >= variableIndices.length) {
                    hasMissingIndex = true;
                    tail = variableIndices.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (variableIndices[current] == solverVariable.id) {
                float sum = values[current] + value;
                // A sum that ends within ±0.001 of zero is snapped to 0 and the node is unlinked.
                // For example, 0.5 + (-0.4995) = 0.0005, which becomes 0.
                if (sum > -0.001f && sum < 0.001f) {
                    sum = 0.0f;
                }
                values[current] = sum;
                // Unlinking clears the slot with -1 and, in reuse mode, records it in tail. detach
                // decides only whether owner is dropped from the variable's rows, while usageCount
                // always falls.
                if (sum == 0.0f) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        // Because ids ascend, previous is the immediate predecessor of current.
                        nextIndices[previous] = nextIndices[current];
                    }
                    if (detach) {
                        solverVariable.removeFromRow(owner);
                    }
                    if (hasMissingIndex) {
                        tail = current;
                    }
                    solverVariable.usageCount--;
                    currentSize--;
                    variableIndices[current] = -1;
                }
                return;
            }
            if (variableIndices[current] < solverVariable.id) {
                previous = current;
            }
            current = nextIndices[current];
        }
        // Pick a free slot: after the tail, a reused one, or grow the arrays
        int slot = tail + 1;
        if (hasMissingIndex) {
            slot = variableIndices[tail] != -1 ? variableIndices.length : tail;
        }
        if (slot >= variableIndices.length && currentSize < variableIndices.length) {
            for (int k = 0; k < variableIndices.length; k++) {
                if (variableIndices[k] == -1) {
                    slot = k;
                    break;
                }
            }
        }
        if (slot >= variableIndices.length) {
            slot = variableIndices.length;
            maxCapacity *= 2;
            hasMissingIndex = false;
            tail = slot - 1;
            values = Arrays.copyOf(values, maxCapacity);
            variableIndices = Arrays.copyOf(variableIndices, maxCapacity);
            nextIndices = Arrays.copyOf(nextIndices, maxCapacity);
        }
        variableIndices[slot] = solverVariable.id;
        values[slot] = value;
        if (previous != -1) {
            nextIndices[slot] = nextIndices[previous];
            nextIndices[previous] = slot;
        } else {
            nextIndices[slot] = head;
            head = slot;
        }
        solverVariable.usageCount++;
        solverVariable.addToRow(owner);
        currentSize++;
        if (!hasMissingIndex) {
            tail++;
        }
        if (tail >= variableIndices.length) {
            hasMissingIndex = true;
            tail = variableIndices.length - 1;
        }
    }

    /**
     * Unlinks the node for the variable's id and returns its coefficient, or 0 when the variable
     * is absent or the list is empty. The value is read after the slot is marked -1, which works
     * because only variableIndices is cleared.
     */
    @Override
    public final float remove(SolverVariable solverVariable, boolean detach) {
        int current = head;
        if (current == -1) {
            return 0.0f;
        }
        int i = 0;
        int previous = -1;
        while (current != -1 && i < currentSize) {
            if (variableIndices[current] == solverVariable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (detach) {
                    solverVariable.removeFromRow(owner);
                }
                solverVariable.usageCount--;
                currentSize--;
                variableIndices[current] = -1;
                if (hasMissingIndex) {
                    tail = current;
                }
                return values[current];
            }
            // Here previous follows every node visited, so it is the node just before current when
            // a match is found.
            previous = current;
            current = nextIndices[current];
            i++;
        }
        return 0.0f;
    }

    /**
     * Maps the node at a list position back to its SolverVariable through cache; a position at or
     * past currentSize gives null.
     */
    @Override
    public final SolverVariable getVariableAt(int i) {
        int current = head;
        for (int j = 0; current != -1 && j < currentSize; j++) {
            if (j == i) {
                return ((SolverVariable[]) cache.variables)[variableIndices[current]];
            }
            current = nextIndices[current];
        }
        return null;
    }

    /**
     * Divides every stored coefficient in place, so 4 and -2 over 2 become 2 and -1. An amount of
     * 0 follows float rules and turns nonzero coefficients into infinities.
     */
    @Override
    public final void divideByAmount(float amount) {
        int current = head;
        for (int i = 0; current != -1 && i < currentSize; i++) {
            values[current] = values[current] / amount;
            current = nextIndices[current];
        }
    }

    /**
     * Flips the sign of each stored coefficient in place, leaving ids, links and counts untouched.
     */
    @Override
    public final void negate() {
        int current = head;
        for (int i = 0; current != -1 && i < currentSize; i++) {
            values[current] = values[current] * -1.0f;
            current = nextIndices[current];
        }
    }

    /**
     * Builds a string in list order, each node adding " -> ", its coefficient, " : " and the
     * variable looked up by id; an empty row gives an empty string.
     */
    @Override
    public final String toString() {
        int current = head;
        String hexString = "";
        for (int i = 0; current != -1 && i < currentSize; i++) {
            hexString = StringBuilders.from(StringBuilders.from(StringFormat.concat(hexString, " -> ")).append(values[current]).append(" : ").toString()).append(((SolverVariable[]) cache.variables)[variableIndices[current]]).toString();
            current = nextIndices[current];
        }
        return hexString;
    }

    @Override
    public final int getSize() {
        return currentSize;
    }
}
