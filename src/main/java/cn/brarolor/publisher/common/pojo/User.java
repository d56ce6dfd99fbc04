package cn.brarolor.publisher.common.pojo;

/**
 * The signed-in user; only its id is read here.
 */
public class User extends Pojo {
}
