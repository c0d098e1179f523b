package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.checks.AbstractInternalCheck;
import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A composition of checks that combines all sub-checks status, when at least one sub-check status changes. The most severe result is kept
 * from the active sub-checks.
 *
 */
public class ComposedCheck extends AbstractInternalCheck implements Check {

	/**
	 * The checks to compose.
	 */
	protected final Check[] mChecks;

	/**
	 * Creates a new check composition with the given checks.
	 *
	 * @param pChecks The checks to compose.
	 */
	public ComposedCheck(Check... pChecks) {
		mChecks = pChecks;

		for (final Check c : pChecks) {
			// Each sub-check gets its own listener; no listener is ever removed.
			c.addPropertyChangeListener(new UpdateListener());
		}
	}

	/**
	 * Creates a new check composition with the given checks.
	 *
	 * @param pChecks The checks to compose.
	 */
	public ComposedCheck(Collection<? extends Check> pChecks) {
		// Order of the collection is kept as the composition order.
		this(pChecks.toArray(new Check[pChecks.size()]));
	}

	@Override
	public void setActive(boolean pActive) {
		super.setActive(pActive);
		update();
	}


	/**
	 * Allows to set recursively the activity of all conditions.<br>
	 * This method should be used by a composition which has no real activity (like a library manager) but contains compositions.
	 * @param pActive The new activity of the check (and sub-checks if they are composed checks)
	 */
	public void setActiveRecursively(boolean pActive) {
		try {
			// Suppresses the re-evaluations that each sub-check activation would trigger; a single
			// update runs in the finally block.
			mActivating = true;
			setActive(pActive);
			for (final Check check : mChecks) {
				if (check instanceof ComposedCheck) {
					((ComposedCheck) check).setActiveRecursively(pActive);
				} else {
					check.setActive(pActive);
				}
			}
		} finally {
			mActivating = false;
			// Runs even if a sub-check throws, so the result is recomputed once activity has
			// settled.
			update();
		}
	}

	/**
	 * Forces an update of the composition state and fires a change of state event if necessary. This method is called internally on listeners
	 * by a corresponding anonymous class, but it can also be forced within derivative classes if some internal state should cause internal
	 * state to be reevaluated (e.g. when one of the listened objects, which is not a property of the derivative class, changes its internal
	 * state in an unseizable way or when complex logic of activation and inhibition is needed).
	 */
	protected void update() {
		if (mActivating) {
			return;
		}
		final CheckResult oldResult = getResult();
		// Inactive sub-checks are ignored; with no active sub-check the result is OK.
		final CheckResult result = composeResults(getActiveChecks(mChecks));
		// The result is only set on change, avoiding redundant change events.
		if (!oldResult.equals(result)) {
			setResult(result);
		}
	}

	@Override
	protected void doPerform(long pTime) {
		if (isActive()) {
			update();
		}
	}

	/**
	 * Parse the checks into an array of active checks.
	 *
	 * @param pChecks The checks to filter.
	 * @return An array of active checks.
	 */
	private static Check[] getActiveChecks(Check[] pChecks) {
		final ArrayList<Check> checks = new ArrayList<>(pChecks.length);
		for (final Check c : pChecks) {
			if (c.isActive()) {
				checks.add(c);
			}
		}
		return checks.toArray(new Check[checks.size()]);
	}

	/**
	 * Composes the results of an array of checks into the most severe one.
	 *
	 * @param pChecks Sub checks
	 * @return Composed result
	 */
	public static CheckResult composeResults(Check... pChecks) {
		CheckResult r = CheckResult.OK;

		for (final Check check : pChecks) {
			// Folding from OK means an empty array gives OK.
			r = compose2Results(r, check.getResult());
		}

		return r;
	}

	private boolean mActivating = false;

	/**
	 * Composes an array of check results into the most severe one.
	 *
	 * @param pResults Sub results
	 * @return Composed result
	 */
	public static CheckResult composeResults(CheckResult ... pResults) {
		CheckResult result = CheckResult.OK;

		for (final CheckResult r : pResults) {
			result = compose2Results(result, r);
		}

		return result;
	}

	/**
	 * Composes two results and returns the most severe one.
	 *
	 * @param pResult1 Result 1
	 * @param pResult2 Result 2
	 * @return the most severe result between result1 and result2.
	 */
	private static CheckResult compose2Results(CheckResult pResult1, CheckResult pResult2) {
		// Severity order is ERROR above UNKNOWN above WARNING above OK; for example WARNING with
		// UNKNOWN gives UNKNOWN.
		switch (pResult1) {
		case ERROR:
			return CheckResult.ERROR;

		case UNKNOWN:
			return pResult2 == CheckResult.ERROR ? CheckResult.ERROR : CheckResult.UNKNOWN;
		case WARNING:
			return pResult2 == CheckResult.OK ? CheckResult.WARNING : pResult2;
		case OK:
			return pResult2;

		default:
			throw new IllegalArgumentException(String.format("Wrong argument: %s", pResult1));
		}
	}

	private class UpdateListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent pEvt) {
			final String propName = pEvt.getPropertyName();
			// Changes from sub-checks are ignored while this composition itself is inactive.
			if (("active".equals(propName) || "result".equals(propName)) && isActive()) {
				update();
			}
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Checks(");

		for (int i = 0; i < mChecks.length; i++) {
			sb.append(mChecks[i].toString());
			if (i != mChecks.length - 1) {
				sb.append(',');
			}
		}
		sb.append(')');

		return sb.toString();
	}
}
