package hec.util.dss.engine;

/**
 * Interface for controllers. A controller contains the input data for
 * a task as well as any settings that control the behavior of the task.
 * 
 */
public interface Controller {

}
