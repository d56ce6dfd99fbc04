package cn.brarolor.publisher.common.pojo;

/**
 * One entry of a page's "more" panel: a recommendation, a titled link of a type (1 to 4, each with
 * its icon).
 */
public class MoreDetail extends Recommend {
}
