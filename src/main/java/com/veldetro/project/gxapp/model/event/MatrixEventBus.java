package com.veldetro.project.gxapp.model.event;

/**
 * 显示矩阵号页
 */
public class MatrixEventBus {
}
