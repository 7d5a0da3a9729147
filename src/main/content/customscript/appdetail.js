var appDetail = "Min";
