/*
 * A continuation that a ResumeOnce completion resumes.
 */
package unnamed;

public interface ResumableContinuation {
}
